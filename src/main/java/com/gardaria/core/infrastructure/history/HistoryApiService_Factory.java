/*
 * Builds HistoryApiService objects from an ApiClient provider; create stores the provider, and
 * each get call fetches a client and constructs a new service from it.
 */
package com.gardaria.core.infrastructure.history;

import dagger.internal.Provider;
import dagger.internal.Factory;

import com.gardaria.core.api.ApiClient;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class HistoryApiService_Factory implements Factory {
    private final Provider apiClientProvider;

    private HistoryApiService_Factory(Provider apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    // The cast relies on the provider yielding an ApiClient; any other type throws
    // ClassCastException here.
    @Override
    public HistoryApiService get() {
        return newInstance((ApiClient) apiClientProvider.get());
    }

    public static HistoryApiService_Factory create(Provider apiClientProvider) {
        return new HistoryApiService_Factory(apiClientProvider);
    }

    public static HistoryApiService newInstance(ApiClient apiClient) {
        return new HistoryApiService(apiClient);
    }
}
