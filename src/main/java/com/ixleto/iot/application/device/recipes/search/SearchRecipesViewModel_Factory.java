/*
 * Builds SearchRecipesViewModel instances for Dagger from four providers. get() pulls an
 * AppDatabase, a RecipesRepository, a RecipesManager and a CategoriesRepository and hands them to
 * newInstance. newInstance passes them to the constructor in exactly that order. The constructor
 * is private, so create is the only way to obtain a factory.
 */
package com.ixleto.iot.application.device.recipes.search;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.repo.categories.CategoriesRepository;
import com.gardaria.core.repo.recipes.RecipesRepository;

public final class SearchRecipesViewModel_Factory implements Factory<SearchRecipesViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  /**
   * RecipesRepository is imported from repo.recipes. It is a different type from the
   * RecipeRepository in repo.recipe that RecipeProgressViewModel_Factory uses, so keep the two
   * apart when editing imports.
   */
  private final Provider<RecipesRepository> recipesRepositoryProvider;

  private final Provider<RecipesManager> recipesManagerProvider;

  private final Provider<CategoriesRepository> categoriesRepositoryProvider;

  private SearchRecipesViewModel_Factory(Provider<AppDatabase> appDatabaseProvider,
      Provider<RecipesRepository> recipesRepositoryProvider,
      Provider<RecipesManager> recipesManagerProvider,
      Provider<CategoriesRepository> categoriesRepositoryProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.recipesRepositoryProvider = recipesRepositoryProvider;
    this.recipesManagerProvider = recipesManagerProvider;
    this.categoriesRepositoryProvider = categoriesRepositoryProvider;
  }

  @Override
  public SearchRecipesViewModel get() {
    // Each provider is queried once per call. The argument order must match newInstance, and
    // because the four types differ, a mismatch fails to compile rather than passing the wrong
    // object.
    return newInstance(appDatabaseProvider.get(), recipesRepositoryProvider.get(), recipesManagerProvider.get(), categoriesRepositoryProvider.get());
  }

  public static SearchRecipesViewModel_Factory create(Provider<AppDatabase> appDatabaseProvider,
      Provider<RecipesRepository> recipesRepositoryProvider,
      Provider<RecipesManager> recipesManagerProvider,
      Provider<CategoriesRepository> categoriesRepositoryProvider) {
    return new SearchRecipesViewModel_Factory(appDatabaseProvider, recipesRepositoryProvider, recipesManagerProvider, categoriesRepositoryProvider);
  }

  /**
   * Usable directly with ready objects, for example in tests, without going through providers.
   */
  public static SearchRecipesViewModel newInstance(AppDatabase appDatabase,
      RecipesRepository recipesRepository, RecipesManager recipesManager,
      CategoriesRepository categoriesRepository) {
    return new SearchRecipesViewModel(appDatabase, recipesRepository, recipesManager, categoriesRepository);
  }
}
