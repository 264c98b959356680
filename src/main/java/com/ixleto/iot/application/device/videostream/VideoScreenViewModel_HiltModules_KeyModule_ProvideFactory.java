/*
 * Exposes the value of VideoScreenViewModel_HiltModules.KeyModule.provide as a Dagger Factory of
 * Boolean. The create method returns one shared instance, and get boxes the true value on each
 * call.
 */
package com.ixleto.iot.application.device.videostream;

import dagger.internal.Factory;

public final class VideoScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the single instance until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final VideoScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
