/*
 * Holds an AppDataStore and a selector chosen at construction, and each invoke() passes that store
 * to one of thirty static AppDataStore accessors picked by the selector, returning the accessor's
 * result as an Object. It has the same shape as DataStoreAltSupplier but shares no accessor with
 * it, so the two selectors index separate sets.
 */
package app.datastore.access;

import com.gardaria.core.data.dataStore.AppDataStore;

import functions.Function0;

public final class DataStoreSupplier implements Function0 {
    public final int selector;
    public final AppDataStore store;

    /**
     * The selector is stored as given with no range check; invalid values are not rejected here
     * but are routed to the default branch when invoke() runs.
     */
    public DataStoreSupplier(AppDataStore store,int selector) {
        this.selector = selector;
        this.store = store;
    }


    @Override
    public final Object invoke() {
        AppDataStore store = this.store;
        // Cases 0 through 28 are explicit; z is reached by 29 and by every other value outside
        // 0..28, including negative selectors.
        switch (selector) {
            case 0:
                return AppDataStore.H(store);
            case 1:
                return AppDataStore.u(store);
            case 2:
                return AppDataStore.y(store);
            case 3:
                return AppDataStore.O(store);
            case 4:
                return AppDataStore.A(store);
            case 5:
                return AppDataStore.r(store);
            case 6:
                return AppDataStore.q(store);
            case 7:
                return AppDataStore.I(store);
            case 8:
                return AppDataStore.F(store);
            case 9:
                return AppDataStore.G(store);
            case 10:
                return AppDataStore.a(store);
            case 11:
                return AppDataStore.f(store);
            case 12:
                return AppDataStore.C(store);
            case 13:
                return AppDataStore.N(store);
            case 14:
                return AppDataStore.v(store);
            case 15:
                return AppDataStore.x(store);
            case 16:
                return AppDataStore.e(store);
            case 17:
                return AppDataStore.b(store);
            case 18:
                return AppDataStore.D(store);
            case 19:
                return AppDataStore.E(store);
            case 20:
                return AppDataStore.o(store);
            case 21:
                return AppDataStore.s(store);
            case 22:
                return AppDataStore.t(store);
            case 23:
                return AppDataStore.g(store);
            case 24:
                return AppDataStore.Q(store);
            case 25:
                return AppDataStore.P(store);
            case 26:
                return AppDataStore.M(store);
            case 27:
                return AppDataStore.S(store);
            case 28:
                return AppDataStore.J(store);
            default:
                return AppDataStore.z(store);
        }
    }
}
