/*
 * Builds CategoriesViewModel instances for Dagger from an app database provider and a categories
 * repository provider, resolving both each time get() runs. The create method stores the providers
 * in a new factory, and newInstance performs the construction for callers that already hold both
 * dependencies.
 */
package com.ixleto.iot.application.device.recipes.categories;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.repo.categories.CategoriesRepository;

public final class CategoriesViewModel_Factory implements Factory<CategoriesViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<CategoriesRepository> categoriesRepositoryProvider;

  private CategoriesViewModel_Factory(Provider<AppDatabase> appDatabaseProvider,
      Provider<CategoriesRepository> categoriesRepositoryProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.categoriesRepositoryProvider = categoriesRepositoryProvider;
  }

  @Override
  public CategoriesViewModel get() {
    // Arguments follow the constructor order, database first and repository second, so reordering
    // the view model's constructor needs the same change here.
    return newInstance(appDatabaseProvider.get(), categoriesRepositoryProvider.get());
  }

  public static CategoriesViewModel_Factory create(Provider<AppDatabase> appDatabaseProvider,
      Provider<CategoriesRepository> categoriesRepositoryProvider) {
    return new CategoriesViewModel_Factory(appDatabaseProvider, categoriesRepositoryProvider);
  }

  public static CategoriesViewModel newInstance(AppDatabase appDatabase,
      CategoriesRepository categoriesRepository) {
    return new CategoriesViewModel(appDatabase, categoriesRepository);
  }
}
