package com.gardaria.core.infrastructure.map;

import di.InstanceProvider;
import di.ModelLoadRunnable;

import android.app.Application;

/**
 * New FurnitureRepositoryImpl per get(); it takes the Application, not a plain Context, so the
 * provider must yield an Application.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class FurnitureRepositoryImpl_Factory implements ModelLoadRunnable {
    private final InstanceProvider applicationProvider;

    private final InstanceProvider furnitureApiServiceProvider;

    private FurnitureRepositoryImpl_Factory(InstanceProvider applicationProvider,
                                            InstanceProvider furnitureApiServiceProvider) {
        this.applicationProvider = applicationProvider;
        this.furnitureApiServiceProvider = furnitureApiServiceProvider;
    }

    @Override
    public FurnitureRepositoryImpl get() {
        // Both casts are unchecked and run on each call; a mismatched provider throws
        // ClassCastException here.
        return newInstance((Application) applicationProvider.get(),
                (FurnitureApiService) furnitureApiServiceProvider.get());
    }

    // No provider is invoked at creation.
    public static FurnitureRepositoryImpl_Factory create(
            InstanceProvider applicationProvider,
            InstanceProvider furnitureApiServiceProvider) {
        return new FurnitureRepositoryImpl_Factory(applicationProvider, furnitureApiServiceProvider);
    }

    public static FurnitureRepositoryImpl newInstance(Application application,
                                                      FurnitureApiService furnitureApiService) {
        return new FurnitureRepositoryImpl(application, furnitureApiService);
    }
}
