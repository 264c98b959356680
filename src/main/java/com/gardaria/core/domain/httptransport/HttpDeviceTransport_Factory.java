/*
 * Dagger factory for HttpDeviceTransport with one ApiClient dependency. create only stores the
 * provider. Each get pulls an ApiClient from it and passes it to newInstance, which constructs a
 * new transport, so two get calls never share a transport built here.
 */
package com.gardaria.core.domain.httptransport;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.ApiClient;

public final class HttpDeviceTransport_Factory implements Factory<HttpDeviceTransport> {
  private final Provider<ApiClient> apiClientProvider;

  private HttpDeviceTransport_Factory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public HttpDeviceTransport get() {
    return newInstance(apiClientProvider.get());
  }

  public static HttpDeviceTransport_Factory create(Provider<ApiClient> apiClientProvider) {
    return new HttpDeviceTransport_Factory(apiClientProvider);
  }

  public static HttpDeviceTransport newInstance(ApiClient apiClient) {
    return new HttpDeviceTransport(apiClient);
  }
}
