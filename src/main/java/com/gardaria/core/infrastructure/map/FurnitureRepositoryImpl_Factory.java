/*
 * Builds FurnitureRepositoryImpl objects from an Application provider and a FurnitureApiService
 * provider. create only stores them; each get call reads both and passes the application first,
 * then the service, to newInstance, which constructs a new repository.
 */
package com.gardaria.core.infrastructure.map;

import dagger.internal.Provider;
import dagger.internal.Factory;

import android.app.Application;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class FurnitureRepositoryImpl_Factory implements Factory {
    private final Provider applicationProvider;

    private final Provider furnitureApiServiceProvider;

    private FurnitureRepositoryImpl_Factory(Provider applicationProvider,
                                            Provider furnitureApiServiceProvider) {
        this.applicationProvider = applicationProvider;
        this.furnitureApiServiceProvider = furnitureApiServiceProvider;
    }

    // A new repository is made on every call; sharing of the application or service depends on the
    // providers, and a value of the wrong type fails its cast.
    @Override
    public FurnitureRepositoryImpl get() {
        return newInstance((Application) applicationProvider.get(),
                (FurnitureApiService) furnitureApiServiceProvider.get());
    }

    public static FurnitureRepositoryImpl_Factory create(
            Provider applicationProvider,
            Provider furnitureApiServiceProvider) {
        return new FurnitureRepositoryImpl_Factory(applicationProvider, furnitureApiServiceProvider);
    }

    public static FurnitureRepositoryImpl newInstance(Application application,
                                                      FurnitureApiService furnitureApiService) {
        return new FurnitureRepositoryImpl(application, furnitureApiService);
    }
}
