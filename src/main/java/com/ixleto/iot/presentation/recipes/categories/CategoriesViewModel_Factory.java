/*
 * Creates CategoriesViewModel objects from two stored a_2 sources, one for an AppDatabase and one
 * for a CategoriesRepository. The constructor and create only keep the sources.
 */
package com.ixleto.iot.presentation.recipes.categories;

import U6.b_2;

import X6.a_2;

import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.repo.categories.CategoriesRepository;

public final class CategoriesViewModel_Factory implements b_2<CategoriesViewModel> {
  private final a_2<AppDatabase> appDatabaseProvider;

  private final a_2<CategoriesRepository> categoriesRepositoryProvider;

  public CategoriesViewModel_Factory(a_2<AppDatabase> appDatabaseProvider,
      a_2<CategoriesRepository> categoriesRepositoryProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.categoriesRepositoryProvider = categoriesRepositoryProvider;
  }

  @Override
  public CategoriesViewModel get() {
    // Both sources are read on every call, and a new CategoriesViewModel is always returned.
    // Nothing is cached between calls.
    return newInstance(appDatabaseProvider.get(), categoriesRepositoryProvider.get());
  }

  public static CategoriesViewModel_Factory create(a_2<AppDatabase> appDatabaseProvider,
      a_2<CategoriesRepository> categoriesRepositoryProvider) {
    return new CategoriesViewModel_Factory(appDatabaseProvider, categoriesRepositoryProvider);
  }

  /**
   * Static path for callers that already hold both values.
   */
  public static CategoriesViewModel newInstance(AppDatabase appDatabase,
      CategoriesRepository categoriesRepository) {
    return new CategoriesViewModel(appDatabase, categoriesRepository);
  }
}
