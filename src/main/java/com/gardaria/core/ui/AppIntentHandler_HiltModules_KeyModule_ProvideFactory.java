/*
 * Supplies the boolean from AppIntentHandler_HiltModules.KeyModule as a Factory. create hands out
 * one shared instance held in a nested class, which is initialized when create first touches it.
 * get() boxes the true value returned by provide.
 */
package com.gardaria.core.ui;

import dagger.internal.Factory;

public final class AppIntentHandler_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppIntentHandler_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppIntentHandler_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AppIntentHandler_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppIntentHandler_HiltModules_KeyModule_ProvideFactory();
  }
}
