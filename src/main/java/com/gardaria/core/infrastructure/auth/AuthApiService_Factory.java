/*
 * Builds AuthApiService objects from an ApiClient supplied by a provider; create only wraps the
 * provider, and each get call fetches a client and constructs a fresh service.
 */
package com.gardaria.core.infrastructure.auth;

import dagger.internal.Provider;
import dagger.internal.Factory;

import com.gardaria.core.api.ApiClient;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthApiService_Factory implements Factory {
    private final Provider apiClientProvider;

    private AuthApiService_Factory(Provider apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    // The cast assumes the provider yields an ApiClient; any other type fails here with a
    // ClassCastException.
    @Override
    public AuthApiService get() {
        return newInstance((ApiClient) apiClientProvider.get());
    }

    public static AuthApiService_Factory create(Provider apiClientProvider) {
        return new AuthApiService_Factory(apiClientProvider);
    }

    public static AuthApiService newInstance(ApiClient apiClient) {
        return new AuthApiService(apiClient);
    }
}
