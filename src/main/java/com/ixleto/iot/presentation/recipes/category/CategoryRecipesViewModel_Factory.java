/*
 * Creates CategoryRecipesViewModel objects from seven stored a_2 sources: a Context, a
 * DeviceManager, an AppDatabase, AppExecutors, a RecipesRepository, a RecipesManager and a
 * CategoriesRepository. The constructor and create only store them, and nothing is fetched until
 * get() runs. get() reads every source and hands the seven values to newInstance, which in turn
 * calls the view model's constructor.
 */
package com.ixleto.iot.presentation.recipes.category;

import U6.b_2;

import X6.a_2;

import android.content.Context;

import com.gardaria.core.AppExecutors;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.repo.categories.CategoriesRepository;
import com.gardaria.core.repo.recipes.RecipesRepository;

public final class CategoryRecipesViewModel_Factory implements b_2<CategoryRecipesViewModel> {
  /**
   * Source for the Context that the view model receives as its appContext argument.
   */
  private final a_2<Context> appContextProvider;

  private final a_2<DeviceManager> deviceManagerProvider;

  private final a_2<AppDatabase> appDatabaseProvider;

  private final a_2<AppExecutors> appExecutorsProvider;

  private final a_2<RecipesRepository> recipesRepositoryProvider;

  private final a_2<RecipesManager> recipesManagerProvider;

  private final a_2<CategoriesRepository> categoriesRepositoryProvider;

  /**
   * Keeps each source as given; no value is read or checked for null here.
   */
  public CategoryRecipesViewModel_Factory(a_2<Context> appContextProvider,
      a_2<DeviceManager> deviceManagerProvider, a_2<AppDatabase> appDatabaseProvider,
      a_2<AppExecutors> appExecutorsProvider,
      a_2<RecipesRepository> recipesRepositoryProvider,
      a_2<RecipesManager> recipesManagerProvider,
      a_2<CategoriesRepository> categoriesRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.recipesRepositoryProvider = recipesRepositoryProvider;
    this.recipesManagerProvider = recipesManagerProvider;
    this.categoriesRepositoryProvider = categoriesRepositoryProvider;
  }

  @Override
  public CategoryRecipesViewModel get() {
    // Every call reads all seven sources again and always returns a new CategoryRecipesViewModel,
    // so no instance is shared between callers of get().
    return newInstance(appContextProvider.get(), deviceManagerProvider.get(), appDatabaseProvider.get(), appExecutorsProvider.get(), recipesRepositoryProvider.get(), recipesManagerProvider.get(), categoriesRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the sources in the same order.
   */
  public static CategoryRecipesViewModel_Factory create(
      a_2<Context> appContextProvider, a_2<DeviceManager> deviceManagerProvider,
      a_2<AppDatabase> appDatabaseProvider, a_2<AppExecutors> appExecutorsProvider,
      a_2<RecipesRepository> recipesRepositoryProvider,
      a_2<RecipesManager> recipesManagerProvider,
      a_2<CategoriesRepository> categoriesRepositoryProvider) {
    return new CategoryRecipesViewModel_Factory(appContextProvider, deviceManagerProvider, appDatabaseProvider, appExecutorsProvider, recipesRepositoryProvider, recipesManagerProvider, categoriesRepositoryProvider);
  }

  /**
   * Static path for callers that already hold all seven values and need no sources.
   */
  public static CategoryRecipesViewModel newInstance(Context appContext,
      DeviceManager deviceManager, AppDatabase appDatabase, AppExecutors appExecutors,
      RecipesRepository recipesRepository, RecipesManager recipesManager,
      CategoriesRepository categoriesRepository) {
    return new CategoryRecipesViewModel(appContext, deviceManager, appDatabase, appExecutors, recipesRepository, recipesManager, categoriesRepository);
  }
}
