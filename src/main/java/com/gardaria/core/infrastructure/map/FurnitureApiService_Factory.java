/*
 * Builds FurnitureApiService objects from an ApiClient provider; create wraps the provider, and
 * each get call fetches a client and constructs a new service.
 */
package com.gardaria.core.infrastructure.map;

import dagger.internal.Provider;
import dagger.internal.Factory;

import com.gardaria.core.api.ApiClient;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class FurnitureApiService_Factory implements Factory {
    private final Provider apiClientProvider;

    private FurnitureApiService_Factory(Provider apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    // The cast expects the provider to yield an ApiClient; any other type throws
    // ClassCastException here.
    @Override
    public FurnitureApiService get() {
        return newInstance((ApiClient) apiClientProvider.get());
    }

    public static FurnitureApiService_Factory create(Provider apiClientProvider) {
        return new FurnitureApiService_Factory(apiClientProvider);
    }

    public static FurnitureApiService newInstance(ApiClient apiClient) {
        return new FurnitureApiService(apiClient);
    }
}
