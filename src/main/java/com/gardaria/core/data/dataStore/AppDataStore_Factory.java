package com.gardaria.core.data.dataStore;

import Tc.b_2;
import Tc.e_2;

import android.content.Context;

public final class AppDataStore_Factory implements b_2 {
  private final e_2 contextProvider;

  private AppDataStore_Factory(e_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call builds a new AppDataStore from the provider's current context. Nothing is cached
   * here.
   */
  @Override
  public AppDataStore get() {
    return newInstance((Context) contextProvider.get());
  }

  public static AppDataStore_Factory create(e_2 contextProvider) {
    return new AppDataStore_Factory(contextProvider);
  }

  public static AppDataStore newInstance(Context context) {
    return new AppDataStore(context);
  }
}
