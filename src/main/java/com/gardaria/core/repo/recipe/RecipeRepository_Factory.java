/*
 * Creates RecipeRepository instances for injection. The factory keeps only the ApiService provider
 * given to create. get() reads from that provider once per call and passes the result to
 * newInstance, so no repository is reused between calls.
 */
package com.gardaria.core.repo.recipe;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.ApiService;

public final class RecipeRepository_Factory implements Factory<RecipeRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private RecipeRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public RecipeRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static RecipeRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new RecipeRepository_Factory(apiServiceProvider);
  }

  public static RecipeRepository newInstance(ApiService apiService) {
    return new RecipeRepository(apiService);
  }
}
