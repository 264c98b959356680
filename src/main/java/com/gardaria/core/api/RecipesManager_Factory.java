/*
 * Dagger factory that builds a RecipesManager from an AppDatabase provider. create() stores the
 * provider and get() resolves it once per call, while newInstance accepts the database directly.
 */
package com.gardaria.core.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.data.db.AppDatabase;

public final class RecipesManager_Factory implements Factory<RecipesManager> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private RecipesManager_Factory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public RecipesManager get() {
    // Each call constructs a new RecipesManager around whatever database the provider yields.
    return new RecipesManager(appDatabaseProvider.get());
  }

  public static RecipesManager_Factory create(Provider<AppDatabase> appDatabaseProvider) {
    return new RecipesManager_Factory(appDatabaseProvider);
  }

  /** Proxies {@link RecipesManager#RecipesManager(AppDatabase)}. */
  public static RecipesManager newInstance(AppDatabase appDatabase) {
    return new RecipesManager(appDatabase);
  }
}
