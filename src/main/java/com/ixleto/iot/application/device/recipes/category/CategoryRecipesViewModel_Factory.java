/*
 * Builds CategoryRecipesViewModel instances for Dagger from four providers: app database, recipes
 * repository, recipes manager and categories repository. Every get() call resolves all four
 * providers and hands the results to newInstance, which calls the constructor directly. The static
 * create method is the only way to obtain a factory, since the constructor is private.
 */
package com.ixleto.iot.application.device.recipes.category;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.repo.categories.CategoriesRepository;
import com.gardaria.core.repo.recipes.RecipesRepository;

public final class CategoryRecipesViewModel_Factory implements Factory<CategoryRecipesViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<RecipesRepository> recipesRepositoryProvider;

  private final Provider<RecipesManager> recipesManagerProvider;

  private final Provider<CategoriesRepository> categoriesRepositoryProvider;

  /**
   * Keeps the providers rather than their values so that each get() can fetch dependencies as
   * their own scopes allow.
   */
  private CategoryRecipesViewModel_Factory(Provider<AppDatabase> appDatabaseProvider,
      Provider<RecipesRepository> recipesRepositoryProvider,
      Provider<RecipesManager> recipesManagerProvider,
      Provider<CategoriesRepository> categoriesRepositoryProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.recipesRepositoryProvider = recipesRepositoryProvider;
    this.recipesManagerProvider = recipesManagerProvider;
    this.categoriesRepositoryProvider = categoriesRepositoryProvider;
  }

  @Override
  public CategoryRecipesViewModel get() {
    // Provider order matches the constructor's parameter order; the two repository types differ,
    // so swapping them would fail to compile rather than bind the wrong repository.
    return newInstance(appDatabaseProvider.get(), recipesRepositoryProvider.get(), recipesManagerProvider.get(), categoriesRepositoryProvider.get());
  }

  public static CategoryRecipesViewModel_Factory create(Provider<AppDatabase> appDatabaseProvider,
      Provider<RecipesRepository> recipesRepositoryProvider,
      Provider<RecipesManager> recipesManagerProvider,
      Provider<CategoriesRepository> categoriesRepositoryProvider) {
    return new CategoryRecipesViewModel_Factory(appDatabaseProvider, recipesRepositoryProvider, recipesManagerProvider, categoriesRepositoryProvider);
  }

  public static CategoryRecipesViewModel newInstance(AppDatabase appDatabase,
      RecipesRepository recipesRepository, RecipesManager recipesManager,
      CategoriesRepository categoriesRepository) {
    return new CategoryRecipesViewModel(appDatabase, recipesRepository, recipesManager, categoriesRepository);
  }
}
