/*
 * Dagger factory for AppDataStore: create keeps the context provider, and each get takes a Context
 * from it and builds a new AppDataStore through newInstance.
 */
package com.gardaria.core.data.dataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

/**
 * Implements the raw Factory type, so code that holds it as a Factory sees the result of get as
 * Object.
 */
public final class AppDataStore_Factory implements Factory {
  private final Provider contextProvider;

  private AppDataStore_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDataStore get() {
    return newInstance((Context) contextProvider.get());
  }

  public static AppDataStore_Factory create(Provider contextProvider) {
    return new AppDataStore_Factory(contextProvider);
  }

  public static AppDataStore newInstance(Context context) {
    return new AppDataStore(context);
  }
}
