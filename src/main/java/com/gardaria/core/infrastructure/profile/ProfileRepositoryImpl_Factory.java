package com.gardaria.core.infrastructure.profile;

import di.InstanceProvider;
import di.ModelLoadRunnable;

import android.content.Context;

import com.gardaria.core.api.ApiClient;
import com.gardaria.core.domain.auth.AuthManager;

/**
 * Creates a new ProfileRepositoryImpl on each get(), reading four providers: API client, Context,
 * AuthManager and ProfileApiService.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ProfileRepositoryImpl_Factory implements ModelLoadRunnable {
    private final InstanceProvider apiClientProvider;

    private final InstanceProvider contextProvider;

    private final InstanceProvider credentialsProvider;

    private final InstanceProvider profileApiServiceProvider;

    private ProfileRepositoryImpl_Factory(InstanceProvider apiClientProvider,
                                          InstanceProvider contextProvider, InstanceProvider credentialsProvider,
                                          InstanceProvider profileApiServiceProvider) {
        this.apiClientProvider = apiClientProvider;
        this.contextProvider = contextProvider;
        this.credentialsProvider = credentialsProvider;
        this.profileApiServiceProvider = profileApiServiceProvider;
    }

    @Override
    public ProfileRepositoryImpl get() {
        // Cast order mirrors the constructor signature; since the providers are raw, a swapped
        // provider is caught only here, as a ClassCastException.
        return newInstance((ApiClient) apiClientProvider.get(), (Context) contextProvider.get(),
                (AuthManager) credentialsProvider.get(), (ProfileApiService) profileApiServiceProvider.get());
    }

    // Stores providers without calling them, so dependencies are looked up lazily on every get().
    public static ProfileRepositoryImpl_Factory create(InstanceProvider apiClientProvider,
                                                       InstanceProvider contextProvider, InstanceProvider credentialsProvider,
                                                       InstanceProvider profileApiServiceProvider) {
        return new ProfileRepositoryImpl_Factory(
                apiClientProvider, contextProvider, credentialsProvider, profileApiServiceProvider);
    }

    public static ProfileRepositoryImpl newInstance(ApiClient apiClient, Context context,
                                                    AuthManager credentialsProvider, ProfileApiService profileApiService) {
        return new ProfileRepositoryImpl(apiClient, context, credentialsProvider, profileApiService);
    }
}
