/*
 * Builds SearchRecipesViewModel from seven held a_2 values. get() calls get() on each field in
 * constructor order and casts the results to Context, DeviceManager, AppDatabase, AppExecutors,
 * RecipesRepository, RecipesManager and CategoriesRepository. It then hands them to newInstance,
 * which calls the view model constructor. create() is a static shortcut for the constructor. Every
 * get() call builds a new view model and asks each field for its value again.
 */
package com.ixleto.iot.presentation.recipes.search;

import U6.b_2;

import X6.a_2;

import android.content.Context;

import com.gardaria.core.AppExecutors;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.repo.categories.CategoriesRepository;
import com.gardaria.core.repo.recipes.RecipesRepository;

public final class SearchRecipesViewModel_Factory implements b_2 {
  private final a_2 appContextProvider;

  private final a_2 deviceManagerProvider;

  private final a_2 appDatabaseProvider;

  private final a_2 appExecutorsProvider;

  private final a_2 recipesRepositoryProvider;

  private final a_2 recipesManagerProvider;

  private final a_2 categoriesRepositoryProvider;

  /**
   * Parameters are stored in the same order that get() later reads and casts them.
   */
  public SearchRecipesViewModel_Factory(a_2 appContextProvider,
      a_2 deviceManagerProvider, a_2 appDatabaseProvider,
      a_2 appExecutorsProvider,
      a_2 recipesRepositoryProvider,
      a_2 recipesManagerProvider,
      a_2 categoriesRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.recipesRepositoryProvider = recipesRepositoryProvider;
    this.recipesManagerProvider = recipesManagerProvider;
    this.categoriesRepositoryProvider = categoriesRepositoryProvider;
  }

  @Override
  public SearchRecipesViewModel get() {
    // The seven casts follow newInstance's parameter order exactly; a value of another type throws
    // ClassCastException, and reordering the fields or parameters must keep both in step.
    return newInstance((Context) appContextProvider.get(), (DeviceManager) deviceManagerProvider.get(), (AppDatabase) appDatabaseProvider.get(), (AppExecutors) appExecutorsProvider.get(), (RecipesRepository) recipesRepositoryProvider.get(), (RecipesManager) recipesManagerProvider.get(), (CategoriesRepository) categoriesRepositoryProvider.get());
  }

  public static SearchRecipesViewModel_Factory create(a_2 appContextProvider,
      a_2 deviceManagerProvider, a_2 appDatabaseProvider,
      a_2 appExecutorsProvider,
      a_2 recipesRepositoryProvider,
      a_2 recipesManagerProvider,
      a_2 categoriesRepositoryProvider) {
    return new SearchRecipesViewModel_Factory(appContextProvider, deviceManagerProvider, appDatabaseProvider, appExecutorsProvider, recipesRepositoryProvider, recipesManagerProvider, categoriesRepositoryProvider);
  }

  public static SearchRecipesViewModel newInstance(Context appContext,
      DeviceManager deviceManager, AppDatabase appDatabase, AppExecutors appExecutors,
      RecipesRepository recipesRepository, RecipesManager recipesManager,
      CategoriesRepository categoriesRepository) {
    // Takes the seven objects directly, so a caller that already holds them can build the view
    // model without any a_2 values.
    return new SearchRecipesViewModel(appContext, deviceManager, appDatabase, appExecutors, recipesRepository, recipesManager, categoriesRepository);
  }
}
