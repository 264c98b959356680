package com.ixleto.iot.application.profile.communitytest;

import Tc.b_2;

import communitytestfactory.CommunityTestKeyModuleSingleton;

public final class CommunityTestViewModel_HiltModules_KeyModule_ProvideFactory implements b_2<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommunityTestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the object held in CommunityTestKeyModuleSingleton.INSTANCE rather than constructing
    // one; get() always yields true.
    return CommunityTestKeyModuleSingleton.INSTANCE;
  }

  public static boolean provide() {
    return CommunityTestViewModel_HiltModules.KeyModule.provide();
  }
}
