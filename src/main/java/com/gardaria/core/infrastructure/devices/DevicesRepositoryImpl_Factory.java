/*
 * Builds DevicesRepositoryImpl objects from two providers, one for an ApiClient and one for a
 * Context. create keeps the providers; every get call reads both and passes them, client then
 * context, to newInstance, which returns a new repository.
 */
package com.gardaria.core.infrastructure.devices;

import dagger.internal.Provider;
import dagger.internal.Factory;

import android.content.Context;

import com.gardaria.core.api.ApiClient;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DevicesRepositoryImpl_Factory implements Factory {
    private final Provider apiClientProvider;

    private final Provider contextProvider;

    private DevicesRepositoryImpl_Factory(Provider apiClientProvider,
                                          Provider contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.contextProvider = contextProvider;
    }

    // Each call constructs a new repository; any sharing of the client or context comes from the
    // providers, and a mismatched type fails the cast.
    @Override
    public DevicesRepositoryImpl get() {
        return newInstance((ApiClient) apiClientProvider.get(), (Context) contextProvider.get());
    }

    public static DevicesRepositoryImpl_Factory create(Provider apiClientProvider,
                                                       Provider contextProvider) {
        return new DevicesRepositoryImpl_Factory(apiClientProvider, contextProvider);
    }

    public static DevicesRepositoryImpl newInstance(ApiClient apiClient, Context context) {
        return new DevicesRepositoryImpl(apiClient, context);
    }
}
