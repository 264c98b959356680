/*
 * Builds HistoryRepositoryImpl objects from three providers, for a HistoryApiService, an
 * AuthManager and an AppDatabase. create only stores them; each get call reads all three and
 * passes them in that order to newInstance, which constructs a new repository.
 */
package com.gardaria.core.infrastructure.history;

import dagger.internal.Provider;
import dagger.internal.Factory;

import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.domain.auth.AuthManager;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class HistoryRepositoryImpl_Factory implements Factory {
    private final Provider historyApiServiceProvider;

    // Supplies the AuthManager, the second constructor argument, despite the provider-style name.
    private final Provider credentialsProvider;

    private final Provider appDatabaseProvider;

    private HistoryRepositoryImpl_Factory(Provider historyApiServiceProvider,
                                          Provider credentialsProvider, Provider appDatabaseProvider) {
        this.historyApiServiceProvider = historyApiServiceProvider;
        this.credentialsProvider = credentialsProvider;
        this.appDatabaseProvider = appDatabaseProvider;
    }

    // Every call yields a new repository; whether the service, manager and database are shared
    // depends on the providers, and a wrong type fails its cast.
    @Override
    public HistoryRepositoryImpl get() {
        return newInstance((HistoryApiService) historyApiServiceProvider.get(), (AuthManager) credentialsProvider.get(),
                (AppDatabase) appDatabaseProvider.get());
    }

    public static HistoryRepositoryImpl_Factory create(
            Provider historyApiServiceProvider,
            Provider credentialsProvider, Provider appDatabaseProvider) {
        return new HistoryRepositoryImpl_Factory(
                historyApiServiceProvider, credentialsProvider, appDatabaseProvider);
    }

    // Can be called directly with ready values; the argument order must match the repository
    // constructor: API service, auth manager, database.
    public static HistoryRepositoryImpl newInstance(HistoryApiService historyApiService,
                                                    AuthManager credentialsProvider, AppDatabase appDatabase) {
        return new HistoryRepositoryImpl(historyApiService, credentialsProvider, appDatabase);
    }
}
