package com.ixleto.iot.application.device.history;

import inject.ModelLoadRunnable;

import app.history.di.HistoryModuleHolder;

/**
 * get() boxes provide(), which always yields true.
 */
public final class HistoryViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the shared instance held by HistoryModuleHolder, not a new object.
    return HistoryModuleHolder.INSTANCE;
  }

  public static boolean provide() {
    return HistoryViewModel_HiltModules.KeyModule.provide();
  }
}
