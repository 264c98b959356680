/*
 * Holds two Hilt module halves for VoiceDialogViewModel: one binds it as a ViewModel, and the
 * other supplies a constant true for its key.
 */
package com.gardaria.core.application.voice.dialog;

import androidx.lifecycle.ViewModel;

public final class VoiceDialogViewModel_HiltModules {
  private VoiceDialogViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(VoiceDialogViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
