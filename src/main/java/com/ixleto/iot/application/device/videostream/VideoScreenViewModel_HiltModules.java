/*
 * Groups two holders for VideoScreenViewModel. BindsModule declares an abstract binds method that
 * takes the view model as a ViewModel, and KeyModule.provide returns true on every call.
 */
package com.ixleto.iot.application.device.videostream;

import androidx.lifecycle.ViewModel;

public final class VideoScreenViewModel_HiltModules {
  private VideoScreenViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(VideoScreenViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
