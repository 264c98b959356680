/*
 * Supplies the AppDatabase binding by fetching the Application from its provider and passing it to
 * AppModule.provideDatabase. Every get call runs the module method again, because the factory
 * keeps no instance, so any reuse of one database has to come from whatever wraps this factory.
 */
package com.gardaria.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import android.app.Application;

import com.gardaria.core.data.db.AppDatabase;

public final class AppModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  private AppModule_ProvideDatabaseFactory(AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AppDatabase get() {
    return provideDatabase(module, appProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvideDatabaseFactory(module, appProvider);
  }

  public static AppDatabase provideDatabase(AppModule instance, Application app) {
    AppDatabase database = instance.provideDatabase(app);
    // A null result from the module method is turned into a NullPointerException here instead of
    // reaching callers.
    Preconditions.checkNotNullFromProvides(database);
    return database;
  }
}
