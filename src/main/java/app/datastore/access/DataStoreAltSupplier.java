/*
 * Wraps an AppDataStore and an integer selector fixed at construction, so that each invoke()
 * passes the stored instance to one of sixteen static AppDataStore accessors and returns that
 * accessor's result unchanged. Selectors 0 through 14 each map to their own accessor.
 */
package app.datastore.access;

import com.gardaria.core.data.dataStore.AppDataStore;

import functions.Function0;

public final class DataStoreAltSupplier implements Function0 {
    public final int selector;
    public final AppDataStore store;

    public DataStoreAltSupplier(AppDataStore store,int selector) {
        this.selector = selector;
        this.store = store;
    }


    @Override
    public final Object invoke() {
        AppDataStore store = this.store;
        // Every selector outside 0..14, such as 15, 99 or -1, reaches the default branch and calls
        // j, so renumbering a case changes which accessor existing instances reach.
        switch (selector) {
            case 0:
                return AppDataStore.i(store);
            case 1:
                return AppDataStore.p(store);
            case 2:
                return AppDataStore.h(store);
            case 3:
                return AppDataStore.m(store);
            case 4:
                return AppDataStore.B(store);
            case 5:
                return AppDataStore.w(store);
            case 6:
                return AppDataStore.R(store);
            case 7:
                return AppDataStore.k(store);
            case 8:
                return AppDataStore.d(store);
            case 9:
                return AppDataStore.L(store);
            case 10:
                return AppDataStore.l(store);
            case 11:
                return AppDataStore.c(store);
            case 12:
                return AppDataStore.T(store);
            case 13:
                return AppDataStore.n(store);
            case 14:
                return AppDataStore.K(store);
            default:
                return AppDataStore.j(store);
        }
    }
}
