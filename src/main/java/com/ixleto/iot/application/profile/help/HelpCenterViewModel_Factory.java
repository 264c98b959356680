package com.ixleto.iot.application.profile.help;

import Tc.b_2;
import Tc.e_2;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.domain.auth.AuthManager;

/**
 * Builds HelpCenterViewModel from two providers; every get call creates a new view model.
 */
public final class HelpCenterViewModel_Factory implements b_2 {
    private final e_2 apiServiceProvider;
    private final e_2 authManagerProvider;

    private HelpCenterViewModel_Factory(e_2 provider, e_2 provider2) {
        this.apiServiceProvider = provider;
        this.authManagerProvider = provider2;
    }

    public static HelpCenterViewModel_Factory create(e_2 provider, e_2 provider2) {
        return new HelpCenterViewModel_Factory(provider, provider2);
    }

    public static HelpCenterViewModel newInstance(ApiService apiService, AuthManager authManager) {
        return new HelpCenterViewModel(apiService, authManager);
    }

    @Override
    public HelpCenterViewModel get() {
        // Providers are read as api service first, then auth manager; swapped providers fail these
        // casts with ClassCastException.
        return newInstance((ApiService) this.apiServiceProvider.get(), (AuthManager) this.authManagerProvider.get());
    }
}
