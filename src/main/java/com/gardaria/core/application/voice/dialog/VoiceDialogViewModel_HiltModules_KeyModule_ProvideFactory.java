/*
 * Dagger factory that always yields true by delegating to KeyModule.provide, and that is shared as
 * a single instance.
 */
package com.gardaria.core.application.voice.dialog;

import dagger.internal.Factory;

public final class VoiceDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VoiceDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoiceDialogViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built on the first call to create, through JVM class initialisation,
   * so no locking is needed.
   */
  private static final class InstanceHolder {
    static final VoiceDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoiceDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
