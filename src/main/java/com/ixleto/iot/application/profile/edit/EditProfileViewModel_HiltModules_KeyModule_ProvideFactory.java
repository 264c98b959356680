package com.ixleto.iot.application.profile.edit;

import Tc.b_2;

import app.profile.di.ProfileFactoryHolder;

public final class EditProfileViewModel_HiltModules_KeyModule_ProvideFactory implements b_2<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the object held in ProfileFactoryHolder.INSTANCE rather than constructing one; get()
    // always yields true.
    return ProfileFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditProfileViewModel_HiltModules.KeyModule.provide();
  }
}
