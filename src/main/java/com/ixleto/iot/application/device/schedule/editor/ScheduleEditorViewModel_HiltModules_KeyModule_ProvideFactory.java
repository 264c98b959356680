package com.ixleto.iot.application.device.schedule.editor;

import inject.ModelLoadRunnable;

import scheduleeditor.ScheduleEditorKeyModuleFactoryHolder;

public final class ScheduleEditorViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScheduleEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the shared INSTANCE instead of allocating; get() always yields Boolean.TRUE through
    // KeyModule.
    return ScheduleEditorKeyModuleFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScheduleEditorViewModel_HiltModules.KeyModule.provide();
  }
}
