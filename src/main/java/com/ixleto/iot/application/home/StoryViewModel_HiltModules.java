/*
 * Groups two holders for StoryViewModel. BindsModule declares an abstract binds method that takes
 * the view model as a ViewModel, and KeyModule.provide returns true on every call.
 */
package com.ixleto.iot.application.home;

import androidx.lifecycle.ViewModel;

public final class StoryViewModel_HiltModules {
  private StoryViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(StoryViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
