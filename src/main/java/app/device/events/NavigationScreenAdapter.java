/*
 * Forwards a four-argument invoke to a route content function that takes only the stored
 * MainActivity and the call arguments. The selector chooses deviceActivityRouteContent,
 * appSettingsRouteContent or appInfoRouteContent.
 */
package app.device.events;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;

import V.l_2;
import o3.k_2;
import td.h_2;
import z0.n_2;

/** @noinspection unused*/
public final class NavigationScreenAdapter implements h_2 {
    public final int selector;
    public final MainActivity mainActivity;

    public NavigationScreenAdapter(MainActivity mainActivity, int selector) {
        this.selector = selector;
        this.mainActivity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        l_2 provider = (l_2) obj;
        k_2 screenKey = (k_2) obj2;
        n_2 composer = (n_2) obj3;
        int changed = ((Integer) obj4).intValue();
        switch (this.selector) {
            case 0:
                return DeviceScreenKt.deviceActivityRouteContent(this.mainActivity, provider, screenKey, composer, changed);
            case 1:
                return AppNavigationKt.appSettingsRouteContent(this.mainActivity, provider, screenKey, composer, changed);
            default:
                return AppNavigationKt.appInfoRouteContent(this.mainActivity, provider, screenKey, composer, changed);
        }
    }
}
