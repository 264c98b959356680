/*
 * Exposes the value of StoryViewModel_HiltModules.KeyModule.provide as a Dagger Factory of
 * Boolean. The create method returns one shared instance, and get boxes the true value.
 */
package com.ixleto.iot.application.home;

import dagger.internal.Factory;

public final class StoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the single instance until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final StoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
