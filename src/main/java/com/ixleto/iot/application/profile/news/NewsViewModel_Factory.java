/*
 * Dagger factory that builds a NewsViewModel from an ApiService. create only stores the provider,
 * and each get asks it for an ApiService and passes that to newInstance, giving a new view model
 * per call.
 */
package com.ixleto.iot.application.profile.news;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.ApiService;

public final class NewsViewModel_Factory implements Factory {
    private final Provider apiServiceProvider;

    private NewsViewModel_Factory(Provider provider) {
        this.apiServiceProvider = provider;
    }

    public static NewsViewModel_Factory create(Provider provider) {
        return new NewsViewModel_Factory(provider);
    }

    public static NewsViewModel newInstance(ApiService apiService) {
        return new NewsViewModel(apiService);
    }

    @Override
    public NewsViewModel get() {
        // The cast throws ClassCastException if the provider yields anything other than an
        // ApiService.
        return newInstance((ApiService) this.apiServiceProvider.get());
    }
}
