/*
 * Builds RecipeProgressViewModel from five held a_2 values. get() calls get() on each field in
 * constructor order and casts the results to DeviceManager, AppDatabase, AppExecutors,
 * RecipeRepository and RecipesManager. It then passes them to newInstance, which calls the view
 * model constructor. create() is a static shortcut for the constructor, and each get() call builds
 * a new view model.
 */
package com.ixleto.iot.presentation.recipes.progress;

import U6.b_2;

import X6.a_2;

import com.gardaria.core.AppExecutors;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.repo.recipe.RecipeRepository;

public final class RecipeProgressViewModel_Factory implements b_2 {
  private final a_2 deviceManagerProvider;

  private final a_2 appDatabaseProvider;

  private final a_2 appExecutorsProvider;

  private final a_2 recipeRepositoryProvider;

  private final a_2 recipesManagerProvider;

  public RecipeProgressViewModel_Factory(a_2 deviceManagerProvider,
      a_2 appDatabaseProvider, a_2 appExecutorsProvider,
      a_2 recipeRepositoryProvider,
      a_2 recipesManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.recipeRepositoryProvider = recipeRepositoryProvider;
    this.recipesManagerProvider = recipesManagerProvider;
  }

  @Override
  public RecipeProgressViewModel get() {
    // A value of another type makes its cast throw ClassCastException; the argument order must
    // match newInstance's parameters.
    return newInstance((DeviceManager) deviceManagerProvider.get(), (AppDatabase) appDatabaseProvider.get(), (AppExecutors) appExecutorsProvider.get(), (RecipeRepository) recipeRepositoryProvider.get(), (RecipesManager) recipesManagerProvider.get());
  }

  public static RecipeProgressViewModel_Factory create(
      a_2 deviceManagerProvider, a_2 appDatabaseProvider,
      a_2 appExecutorsProvider,
      a_2 recipeRepositoryProvider,
      a_2 recipesManagerProvider) {
    return new RecipeProgressViewModel_Factory(deviceManagerProvider, appDatabaseProvider, appExecutorsProvider, recipeRepositoryProvider, recipesManagerProvider);
  }

  public static RecipeProgressViewModel newInstance(DeviceManager deviceManager,
      AppDatabase appDatabase, AppExecutors appExecutors, RecipeRepository recipeRepository,
      RecipesManager recipesManager) {
    // Needs no a_2 values, so code that already holds the five objects can build the view model
    // directly.
    return new RecipeProgressViewModel(deviceManager, appDatabase, appExecutors, recipeRepository, recipesManager);
  }
}
