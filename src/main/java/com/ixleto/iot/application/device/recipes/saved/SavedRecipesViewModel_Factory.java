/*
 * Builds SavedRecipesViewModel instances for Dagger from two providers. get() pulls an AppDatabase
 * and a RecipesManager and passes them, in that order, to newInstance, which calls the
 * constructor. The constructor is private, so factories come only from create.
 */
package com.ixleto.iot.application.device.recipes.saved;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.data.db.AppDatabase;

public final class SavedRecipesViewModel_Factory implements Factory<SavedRecipesViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<RecipesManager> recipesManagerProvider;

  private SavedRecipesViewModel_Factory(Provider<AppDatabase> appDatabaseProvider,
      Provider<RecipesManager> recipesManagerProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.recipesManagerProvider = recipesManagerProvider;
  }

  @Override
  public SavedRecipesViewModel get() {
    // Both providers are queried on every call, so each new view model receives whatever instances
    // those providers return at that moment.
    return newInstance(appDatabaseProvider.get(), recipesManagerProvider.get());
  }

  public static SavedRecipesViewModel_Factory create(Provider<AppDatabase> appDatabaseProvider,
      Provider<RecipesManager> recipesManagerProvider) {
    return new SavedRecipesViewModel_Factory(appDatabaseProvider, recipesManagerProvider);
  }

  public static SavedRecipesViewModel newInstance(AppDatabase appDatabase,
      RecipesManager recipesManager) {
    return new SavedRecipesViewModel(appDatabase, recipesManager);
  }
}
