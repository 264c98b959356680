/*
 * Holds two helpers that cannot be instantiated: BindsModule exposes AppIntentHandler as a
 * ViewModel, and KeyModule.provide returns true.
 */
package com.gardaria.core.ui;

import androidx.lifecycle.ViewModel;

public final class AppIntentHandler_HiltModules {
  private AppIntentHandler_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AppIntentHandler vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
