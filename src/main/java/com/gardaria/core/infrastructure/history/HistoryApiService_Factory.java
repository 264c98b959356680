package com.gardaria.core.infrastructure.history;

import di.InstanceProvider;
import di.ModelLoadRunnable;

import com.gardaria.core.api.ApiClient;

/**
 * A new HistoryApiService is built per get(); an apiClientProvider that does not yield an
 * ApiClient throws ClassCastException there.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class HistoryApiService_Factory implements ModelLoadRunnable {
    private final InstanceProvider apiClientProvider;

    private HistoryApiService_Factory(InstanceProvider apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public HistoryApiService get() {
        return newInstance((ApiClient) apiClientProvider.get());
    }

    public static HistoryApiService_Factory create(InstanceProvider apiClientProvider) {
        return new HistoryApiService_Factory(apiClientProvider);
    }

    public static HistoryApiService newInstance(ApiClient apiClient) {
        return new HistoryApiService(apiClient);
    }
}
