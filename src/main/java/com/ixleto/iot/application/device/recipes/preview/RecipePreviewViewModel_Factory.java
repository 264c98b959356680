/*
 * Builds RecipePreviewViewModel instances for Dagger from providers of the app database, a recipe
 * repository and the recipes manager. get() resolves all three providers on every call.
 * newInstance does the construction, so it can also be used with dependencies already in hand.
 * create is the public entry point because the constructor is private.
 */
package com.ixleto.iot.application.device.recipes.preview;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.repo.recipe.RecipeRepository;

public final class RecipePreviewViewModel_Factory implements Factory<RecipePreviewViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<RecipeRepository> recipeRepositoryProvider;

  private final Provider<RecipesManager> recipesManagerProvider;

  private RecipePreviewViewModel_Factory(Provider<AppDatabase> appDatabaseProvider,
      Provider<RecipeRepository> recipeRepositoryProvider,
      Provider<RecipesManager> recipesManagerProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.recipeRepositoryProvider = recipeRepositoryProvider;
    this.recipesManagerProvider = recipesManagerProvider;
  }

  @Override
  public RecipePreviewViewModel get() {
    // Nothing is cached here, so each call yields a new view model, while the dependencies passed
    // in may be shared depending on their providers.
    return newInstance(appDatabaseProvider.get(), recipeRepositoryProvider.get(), recipesManagerProvider.get());
  }

  public static RecipePreviewViewModel_Factory create(Provider<AppDatabase> appDatabaseProvider,
      Provider<RecipeRepository> recipeRepositoryProvider,
      Provider<RecipesManager> recipesManagerProvider) {
    return new RecipePreviewViewModel_Factory(appDatabaseProvider, recipeRepositoryProvider, recipesManagerProvider);
  }

  public static RecipePreviewViewModel newInstance(AppDatabase appDatabase,
      RecipeRepository recipeRepository, RecipesManager recipesManager) {
    return new RecipePreviewViewModel(appDatabase, recipeRepository, recipesManager);
  }
}
