/*
 * Dagger factory that builds an ApiClient from a Context provider. create() stores the provider,
 * and each get() asks it for a Context and constructs a new ApiClient. newInstance skips the
 * provider and takes the Context directly.
 */
package com.gardaria.core.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

public final class ApiClient_Factory implements Factory<ApiClient> {
  private final Provider<Context> contextProvider;

  private ApiClient_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiClient get() {
    return new ApiClient(contextProvider.get());
  }

  public static ApiClient_Factory create(Provider<Context> contextProvider) {
    return new ApiClient_Factory(contextProvider);
  }

  /** Proxies {@link ApiClient#ApiClient(Context)}. */
  public static ApiClient newInstance(Context context) {
    return new ApiClient(context);
  }
}
