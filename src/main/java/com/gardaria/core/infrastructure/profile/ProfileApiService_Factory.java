/*
 * Builds ProfileApiService objects from an ApiClient provider; create stores the provider, and
 * each get call fetches a client and constructs a new service from it.
 */
package com.gardaria.core.infrastructure.profile;

import dagger.internal.Provider;
import dagger.internal.Factory;

import com.gardaria.core.api.ApiClient;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ProfileApiService_Factory implements Factory {
    private final Provider apiClientProvider;

    private ProfileApiService_Factory(Provider apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    // The cast depends on the provider yielding an ApiClient; any other type fails here with a
    // ClassCastException.
    @Override
    public ProfileApiService get() {
        return newInstance((ApiClient) apiClientProvider.get());
    }

    public static ProfileApiService_Factory create(Provider apiClientProvider) {
        return new ProfileApiService_Factory(apiClientProvider);
    }

    public static ProfileApiService newInstance(ApiClient apiClient) {
        return new ProfileApiService(apiClient);
    }
}
