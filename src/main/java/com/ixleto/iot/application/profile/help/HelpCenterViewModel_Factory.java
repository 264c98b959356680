/*
 * Dagger factory that builds a HelpCenterViewModel from an ApiService and an AuthManager. create
 * only stores the two providers. Each get call pulls one value from each provider and passes both
 * to newInstance, so every call yields a new view model.
 */
package com.ixleto.iot.application.profile.help;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.domain.auth.AuthManager;

public final class HelpCenterViewModel_Factory implements Factory {
    private final Provider apiServiceProvider;
    private final Provider authManagerProvider;

    private HelpCenterViewModel_Factory(Provider provider, Provider provider2) {
        this.apiServiceProvider = provider;
        this.authManagerProvider = provider2;
    }

    public static HelpCenterViewModel_Factory create(Provider provider, Provider provider2) {
        return new HelpCenterViewModel_Factory(provider, provider2);
    }

    public static HelpCenterViewModel newInstance(ApiService apiService, AuthManager authManager) {
        return new HelpCenterViewModel(apiService, authManager);
    }

    @Override
    public HelpCenterViewModel get() {
        // create must receive the ApiService provider first and the AuthManager provider second;
        // swapped providers fail at these casts with ClassCastException.
        return newInstance((ApiService) this.apiServiceProvider.get(), (AuthManager) this.authManagerProvider.get());
    }
}
