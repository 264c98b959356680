package app.device.events;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.home.HomeScreenKt;

import o3.H_2;
import td.a;
import z0.c0_2;

/**
 * Forwards a zero-argument slot to a function taking the captured state and
 * navigation host.
 *
 * <p>kind 0 → {@link DeviceScreenKt#stateNavigateLambda};
 * any other kind → {@link HomeScreenKt#logoutAndNavigate}.
 */
public final class CacheScreenInvoker implements a {

    public final c0_2 cache;
    public final H_2 host;
    public final int kind;

    public CacheScreenInvoker(c0_2 cache, H_2 host,
                               int kind) {
        this.cache = cache;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 calls stateNavigateLambda; any other value calls logoutAndNavigate with the
        // same cache and host.
        switch (kind) {
            case 0:
                return DeviceScreenKt.stateNavigateLambda(cache, host);
            default:
                return HomeScreenKt.logoutAndNavigate(cache, host);
        }
    }
}
