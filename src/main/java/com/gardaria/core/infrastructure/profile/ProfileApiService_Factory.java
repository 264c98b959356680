package com.gardaria.core.infrastructure.profile;

import di.InstanceProvider;
import di.ModelLoadRunnable;

import com.gardaria.core.api.ApiClient;

/**
 * Each get() constructs a separate ProfileApiService; a provider of the wrong type fails at the
 * unchecked cast.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ProfileApiService_Factory implements ModelLoadRunnable {
    private final InstanceProvider apiClientProvider;

    private ProfileApiService_Factory(InstanceProvider apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public ProfileApiService get() {
        return newInstance((ApiClient) apiClientProvider.get());
    }

    public static ProfileApiService_Factory create(InstanceProvider apiClientProvider) {
        return new ProfileApiService_Factory(apiClientProvider);
    }

    public static ProfileApiService newInstance(ApiClient apiClient) {
        return new ProfileApiService(apiClient);
    }
}
