/*
 * Holds two nested classes for ScheduleEditorViewModel: BindsModule declares the view model as a
 * plain ViewModel through the abstract binds, and KeyModule.provide always returns true.
 */
package com.ixleto.iot.application.device.schedule.editor;

import androidx.lifecycle.ViewModel;

public final class ScheduleEditorViewModel_HiltModules {
  private ScheduleEditorViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ScheduleEditorViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
