/*
 * Builds RecipeProgressViewModel instances for Dagger from three providers. Each get() call pulls
 * one AppDatabase, one RecipeRepository and one RecipesManager and hands them to newInstance,
 * which passes them to the constructor in that order. The constructor is private, so create is the
 * only way to obtain a factory. newInstance can also be called directly with objects that are
 * already built.
 */
package com.ixleto.iot.application.device.recipes.progress;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.repo.recipe.RecipeRepository;

public final class RecipeProgressViewModel_Factory implements Factory<RecipeProgressViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<RecipeRepository> recipeRepositoryProvider;

  private final Provider<RecipesManager> recipesManagerProvider;

  private RecipeProgressViewModel_Factory(Provider<AppDatabase> appDatabaseProvider,
      Provider<RecipeRepository> recipeRepositoryProvider,
      Provider<RecipesManager> recipesManagerProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.recipeRepositoryProvider = recipeRepositoryProvider;
    this.recipesManagerProvider = recipesManagerProvider;
  }

  @Override
  public RecipeProgressViewModel get() {
    // Every call asks each provider again. Whether the view model gets shared or fresh
    // dependencies therefore depends on how those providers are scoped.
    return newInstance(appDatabaseProvider.get(), recipeRepositoryProvider.get(), recipesManagerProvider.get());
  }

  public static RecipeProgressViewModel_Factory create(
      Provider<AppDatabase> appDatabaseProvider, Provider<RecipeRepository> recipeRepositoryProvider,
      Provider<RecipesManager> recipesManagerProvider) {
    return new RecipeProgressViewModel_Factory(appDatabaseProvider, recipeRepositoryProvider, recipesManagerProvider);
  }

  public static RecipeProgressViewModel newInstance(AppDatabase appDatabase,
      RecipeRepository recipeRepository, RecipesManager recipesManager) {
    return new RecipeProgressViewModel(appDatabase, recipeRepository, recipesManager);
  }
}
