/*
 * Builds ProfileRepositoryImpl objects from four providers: an ApiClient, a Context, an
 * AuthManager and a ProfileApiService. create only stores them; each get call reads every provider
 * once and passes the values in that order to newInstance, which constructs a new repository.
 */
package com.gardaria.core.infrastructure.profile;

import dagger.internal.Provider;
import dagger.internal.Factory;

import android.content.Context;

import com.gardaria.core.api.ApiClient;
import com.gardaria.core.domain.auth.AuthManager;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ProfileRepositoryImpl_Factory implements Factory {
    private final Provider apiClientProvider;

    private final Provider contextProvider;

    // Supplies the AuthManager, the third constructor argument, whatever its name suggests.
    private final Provider credentialsProvider;

    private final Provider profileApiServiceProvider;

    private ProfileRepositoryImpl_Factory(Provider apiClientProvider,
                                          Provider contextProvider, Provider credentialsProvider,
                                          Provider profileApiServiceProvider) {
        this.apiClientProvider = apiClientProvider;
        this.contextProvider = contextProvider;
        this.credentialsProvider = credentialsProvider;
        this.profileApiServiceProvider = profileApiServiceProvider;
    }

    // A new repository is built per call; whether its dependencies are shared between repositories
    // depends on the providers, and any value of the wrong type fails its cast here.
    @Override
    public ProfileRepositoryImpl get() {
        return newInstance((ApiClient) apiClientProvider.get(), (Context) contextProvider.get(),
                (AuthManager) credentialsProvider.get(), (ProfileApiService) profileApiServiceProvider.get());
    }

    public static ProfileRepositoryImpl_Factory create(Provider apiClientProvider,
                                                       Provider contextProvider, Provider credentialsProvider,
                                                       Provider profileApiServiceProvider) {
        return new ProfileRepositoryImpl_Factory(
                apiClientProvider, contextProvider, credentialsProvider, profileApiServiceProvider);
    }

    // Can be called directly with ready values; the order must match the constructor: client,
    // context, auth manager, profile API service.
    public static ProfileRepositoryImpl newInstance(ApiClient apiClient, Context context,
                                                    AuthManager credentialsProvider, ProfileApiService profileApiService) {
        return new ProfileRepositoryImpl(apiClient, context, credentialsProvider, profileApiService);
    }
}
