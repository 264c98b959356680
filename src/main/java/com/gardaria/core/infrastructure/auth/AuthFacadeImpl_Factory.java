/*
 * Builds AuthFacadeImpl objects from three providers, supplying an AuthManager, an AuthApiService
 * and a Context. create only stores the providers; each get call pulls one value from every
 * provider and passes them to newInstance, which constructs a new facade.
 */
package com.gardaria.core.infrastructure.auth;

import dagger.internal.Provider;
import dagger.internal.Factory;

import android.content.Context;

import com.gardaria.core.domain.auth.AuthManager;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthFacadeImpl_Factory implements Factory {
    // Supplies the AuthManager passed as the first constructor argument, whatever its name
    // suggests.
    private final Provider credentialsProvider;

    private final Provider authApiServiceProvider;

    private final Provider appContextProvider;

    private AuthFacadeImpl_Factory(Provider credentialsProvider,
                                   Provider authApiServiceProvider, Provider appContextProvider) {
        this.credentialsProvider = credentialsProvider;
        this.authApiServiceProvider = authApiServiceProvider;
        this.appContextProvider = appContextProvider;
    }

    // The casts fix the argument order newInstance expects (manager, API service, context); a
    // provider yielding a different type fails with a ClassCastException at this call.
    @Override
    public AuthFacadeImpl get() {
        return newInstance((AuthManager) credentialsProvider.get(), (AuthApiService) authApiServiceProvider.get(),
                (Context) appContextProvider.get());
    }

    public static AuthFacadeImpl_Factory create(
            Provider credentialsProvider,
            Provider authApiServiceProvider, Provider appContextProvider) {
        return new AuthFacadeImpl_Factory(
                credentialsProvider, authApiServiceProvider, appContextProvider);
    }

    // Can be called directly with ready values, skipping the providers; the result is a new facade
    // each time.
    public static AuthFacadeImpl newInstance(AuthManager credentialsProvider,
                                             AuthApiService authApiService, Context appContext) {
        return new AuthFacadeImpl(credentialsProvider, authApiService, appContext);
    }
}
