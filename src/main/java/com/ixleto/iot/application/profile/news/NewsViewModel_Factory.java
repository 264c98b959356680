package com.ixleto.iot.application.profile.news;

import Tc.b_2;
import Tc.e_2;

import com.gardaria.core.api.ApiService;

/**
 * Builds NewsViewModel from a single api service provider; each get call yields a new instance.
 */
public final class NewsViewModel_Factory implements b_2 {
    private final e_2 apiServiceProvider;

    private NewsViewModel_Factory(e_2 provider) {
        this.apiServiceProvider = provider;
    }

    public static NewsViewModel_Factory create(e_2 provider) {
        return new NewsViewModel_Factory(provider);
    }

    public static NewsViewModel newInstance(ApiService apiService) {
        return new NewsViewModel(apiService);
    }

    @Override
    public NewsViewModel get() {
        // The provider must supply an ApiService, or this cast throws ClassCastException.
        return newInstance((ApiService) this.apiServiceProvider.get());
    }
}
