/*
 * Creates RecipePreviewViewModel objects from six stored a_2 sources: a Context, a DeviceManager,
 * an AppDatabase, AppExecutors, a RecipeRepository and a RecipesManager. The constructor or create
 * stores them, and fetching waits until get(). get() reads every source and passes the six values
 * to newInstance, which calls the view model's constructor.
 */
package com.ixleto.iot.presentation.recipes.preview;

import U6.b_2;

import X6.a_2;

import android.content.Context;

import com.gardaria.core.AppExecutors;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.repo.recipe.RecipeRepository;

public final class RecipePreviewViewModel_Factory implements b_2<RecipePreviewViewModel> {
  private final a_2<Context> appContextProvider;

  private final a_2<DeviceManager> deviceManagerProvider;

  private final a_2<AppDatabase> appDatabaseProvider;

  private final a_2<AppExecutors> appExecutorsProvider;

  private final a_2<RecipeRepository> recipeRepositoryProvider;

  private final a_2<RecipesManager> recipesManagerProvider;

  /**
   * Keeps each source as given, without reading it or checking it for null.
   */
  public RecipePreviewViewModel_Factory(a_2<Context> appContextProvider,
      a_2<DeviceManager> deviceManagerProvider, a_2<AppDatabase> appDatabaseProvider,
      a_2<AppExecutors> appExecutorsProvider,
      a_2<RecipeRepository> recipeRepositoryProvider,
      a_2<RecipesManager> recipesManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.recipeRepositoryProvider = recipeRepositoryProvider;
    this.recipesManagerProvider = recipesManagerProvider;
  }

  @Override
  public RecipePreviewViewModel get() {
    // All six sources are read on each call, and a new RecipePreviewViewModel is always returned.
    // Nothing is cached across calls.
    return newInstance(appContextProvider.get(), deviceManagerProvider.get(), appDatabaseProvider.get(), appExecutorsProvider.get(), recipeRepositoryProvider.get(), recipesManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the sources in the same order.
   */
  public static RecipePreviewViewModel_Factory create(a_2<Context> appContextProvider,
      a_2<DeviceManager> deviceManagerProvider, a_2<AppDatabase> appDatabaseProvider,
      a_2<AppExecutors> appExecutorsProvider,
      a_2<RecipeRepository> recipeRepositoryProvider,
      a_2<RecipesManager> recipesManagerProvider) {
    return new RecipePreviewViewModel_Factory(appContextProvider, deviceManagerProvider, appDatabaseProvider, appExecutorsProvider, recipeRepositoryProvider, recipesManagerProvider);
  }

  /**
   * Static path for callers that already hold the six values and need no sources.
   */
  public static RecipePreviewViewModel newInstance(Context appContext,
      DeviceManager deviceManager, AppDatabase appDatabase, AppExecutors appExecutors,
      RecipeRepository recipeRepository, RecipesManager recipesManager) {
    return new RecipePreviewViewModel(appContext, deviceManager, appDatabase, appExecutors, recipeRepository, recipesManager);
  }
}
