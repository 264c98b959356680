package com.gardaria.core.application.voice.dialog;

import Tc.b_2;

import app.presentation.dialog.ProvideFactoryInstanceHolder;

public final class VoiceDialogViewModel_HiltModules_KeyModule_ProvideFactory implements b_2 {
  @Override
  public Boolean get() {
    // Boxes the result of KeyModule.provide(), which is always true.
    return provide();
  }

  public static VoiceDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the shared INSTANCE field instead of building a new factory on each call.
    return ProvideFactoryInstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoiceDialogViewModel_HiltModules.KeyModule.provide();
  }
}
