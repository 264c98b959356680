/*
 * Exposes KeyModule.provide as a Boolean factory. create always hands back the single instance in
 * InstanceHolder, which the JVM builds on first access. get boxes provide's result, which is
 * always true.
 */
package com.ixleto.iot.application.profile.edit;

import dagger.internal.Factory;

public final class EditProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditProfileViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EditProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
