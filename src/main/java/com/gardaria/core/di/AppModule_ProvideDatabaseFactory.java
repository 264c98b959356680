package com.gardaria.core.di;

import Tc.b_2;
import Tc.e_2;

import android.app.Application;

import com.gardaria.core.data.db.AppDatabase;

public final class AppModule_ProvideDatabaseFactory implements b_2 {
  private final AppModule module;

  private final e_2 appProvider;

  private AppModule_ProvideDatabaseFactory(AppModule module, e_2 appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AppDatabase get() {
    // Nothing is cached here: each call asks the module for a database again, with a freshly
    // fetched Application.
    return provideDatabase(module, (Application) appProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(AppModule module,
      e_2 appProvider) {
    return new AppModule_ProvideDatabaseFactory(module, appProvider);
  }

  /**
   * Callable without a factory instance, given a module and an application.
   */
  public static AppDatabase provideDatabase(AppModule instance, Application app) {
    AppDatabase database = instance.provideDatabase(app);
    Y5.e_2.n(database);
    return database;
  }
}
