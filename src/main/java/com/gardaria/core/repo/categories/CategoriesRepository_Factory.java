/*
 * Supplies CategoriesRepository instances from a single ApiService provider. create wraps the
 * provider, and each get() fetches an ApiService and hands it to newInstance, which constructs a
 * new repository every time. Whether those repositories share one ApiService is decided by the
 * provider passed to create.
 */
package com.gardaria.core.repo.categories;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.ApiService;

public final class CategoriesRepository_Factory implements Factory<CategoriesRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private CategoriesRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CategoriesRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static CategoriesRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new CategoriesRepository_Factory(apiServiceProvider);
  }

  public static CategoriesRepository newInstance(ApiService apiService) {
    return new CategoriesRepository(apiService);
  }
}
