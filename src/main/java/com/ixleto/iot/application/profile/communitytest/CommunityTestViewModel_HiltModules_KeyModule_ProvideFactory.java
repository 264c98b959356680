/*
 * Wraps KeyModule.provide in a Boolean factory. create always returns the one instance held in
 * InstanceHolder, which is built only on first access. get and provide both end in
 * KeyModule.provide, so the value is always true.
 */
package com.ixleto.iot.application.profile.communitytest;

import dagger.internal.Factory;

public final class CommunityTestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommunityTestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommunityTestViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CommunityTestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommunityTestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
