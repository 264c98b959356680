/*
 * Supplies RecipesRepository objects, each built around one ApiService. create captures the
 * provider, get() draws a service from it, and newInstance calls the constructor, so two get()
 * calls yield two distinct repositories.
 */
package com.gardaria.core.repo.recipes;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.ApiService;

public final class RecipesRepository_Factory implements Factory<RecipesRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private RecipesRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public RecipesRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static RecipesRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new RecipesRepository_Factory(apiServiceProvider);
  }

  public static RecipesRepository newInstance(ApiService apiService) {
    return new RecipesRepository(apiService);
  }
}
