/*
 * Builds ContentRepositoryImpl objects from an ApiClient provider and a Context provider. create
 * only stores the providers; each get call asks both for a value and hands them, client first, to
 * newInstance, which constructs a new repository.
 */
package com.gardaria.core.infrastructure.content;

import dagger.internal.Provider;
import dagger.internal.Factory;

import android.content.Context;

import com.gardaria.core.api.ApiClient;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ContentRepositoryImpl_Factory implements Factory {
    private final Provider apiClientProvider;

    private final Provider contextProvider;

    private ContentRepositoryImpl_Factory(Provider apiClientProvider,
                                          Provider contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.contextProvider = contextProvider;
    }

    // Whether the client and context are shared across calls depends on the providers, not on this
    // class; a value of the wrong type fails the cast here.
    @Override
    public ContentRepositoryImpl get() {
        return newInstance((ApiClient) apiClientProvider.get(), (Context) contextProvider.get());
    }

    public static ContentRepositoryImpl_Factory create(Provider apiClientProvider,
                                                       Provider contextProvider) {
        return new ContentRepositoryImpl_Factory(apiClientProvider, contextProvider);
    }

    public static ContentRepositoryImpl newInstance(ApiClient apiClient, Context context) {
        return new ContentRepositoryImpl(apiClient, context);
    }
}
