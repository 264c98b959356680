/*
 * Forwards a four-argument invoke to one of six DeviceScreenKt route content functions. Each is
 * called with the stored DeviceViewModel and H_2 value, followed by the four arguments cast to
 * l_2, k_2, n_2 and int. The selector fixed at construction picks the function. The two
 * constructors store the same three values and differ only in parameter order.
 */
package app.device.events;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;

import V.l_2;
import o3.H_2;
import o3.k_2;
import td.h_2;
import z0.n_2;

/** @noinspection unused*/
public final class DeviceScreenAdapter2 implements h_2 {
    public final int selector;
    public final DeviceViewModel viewModel;
    public final H_2 handler;

    public DeviceScreenAdapter2(DeviceViewModel deviceViewModel, H_2 screenState, int selector) {
        this.selector = selector;
        this.viewModel = deviceViewModel;
        this.handler = screenState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // 0 is deviceRouteContent, 1 settings, 2 info, 3 options and 4 details; any other value,
        // negative included, reaches deviceExtrasRouteContent.
        switch (this.selector) {
            case 0: {
                l_2 registry = (l_2) obj;
                k_2 key = (k_2) obj2;
                n_2 composer = (n_2) obj3;
                // Unboxing with intValue means a null fourth argument throws NullPointerException
                // before the route function runs.
                int changed = ((Integer) obj4).intValue();
                return DeviceScreenKt.deviceRouteContent(this.viewModel, this.handler, registry, key, composer, changed);
            }
            case 1: {
                l_2 scope = (l_2) obj;
                k_2 key = (k_2) obj2;
                n_2 composer = (n_2) obj3;
                int changed = ((Integer) obj4).intValue();
                return DeviceScreenKt.deviceSettingsRouteContent(this.viewModel, this.handler, scope, key, composer, changed);
            }
            case 2: {
                l_2 registry2 = (l_2) obj;
                k_2 classKey = (k_2) obj2;
                n_2 composer2 = (n_2) obj3;
                int changed = ((Integer) obj4).intValue();
                return DeviceScreenKt.deviceInfoRouteContent(this.viewModel, this.handler, registry2, classKey, composer2, changed);
            }
            case 3: {
                l_2 scope = (l_2) obj;
                k_2 classKey2 = (k_2) obj2;
                n_2 composer3 = (n_2) obj3;
                int changed = ((Integer) obj4).intValue();
                return DeviceScreenKt.deviceOptionsRouteContent(this.viewModel, this.handler, scope, classKey2, composer3, changed);
            }
            case 4: {
                l_2 entry = (l_2) obj;
                k_2 key = (k_2) obj2;
                n_2 changed = (n_2) obj3;
                int changedFlags = ((Integer) obj4).intValue();
                return DeviceScreenKt.deviceDetailsRouteContent(this.viewModel, this.handler, entry, key, changed, changedFlags);
            }
            default: {
                l_2 registryRef = (l_2) obj;
                k_2 id = (k_2) obj2;
                n_2 systemNode = (n_2) obj3;
                int changed = ((Integer) obj4).intValue();
                return DeviceScreenKt.deviceExtrasRouteContent(this.viewModel, this.handler, registryRef, id, systemNode, changed);
            }
        }
    }

    /**
     * Takes the H_2 value before the DeviceViewModel. Given the same values it builds the same
     * object as the first constructor, so callers can use either order.
     */
    public DeviceScreenAdapter2(H_2 screenState, DeviceViewModel deviceViewModel, int selector) {
        this.selector = selector;
        this.handler = screenState;
        this.viewModel = deviceViewModel;
    }
}
