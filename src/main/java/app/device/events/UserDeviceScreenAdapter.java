/*
 * Forwards a four-argument invoke to userRouteContent for selector 0, or to
 * userProfileRouteContent for any other selector. The stored UserViewModel, MainActivity and H_2
 * value are passed ahead of the call arguments.
 */
package app.device.events;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.gardaria.core.application.user.UserViewModel;

import V.l_2;
import o3.H_2;
import o3.k_2;
import td.h_2;
import z0.n_2;

/** @noinspection unused*/
public final class UserDeviceScreenAdapter implements h_2 {
    public final UserViewModel userViewModel;
    public final int selector;
    public final MainActivity mainActivity;
    public final H_2 handler;

    public UserDeviceScreenAdapter(UserViewModel userViewModel, MainActivity mainActivity, H_2 screenState, int selector) {
        this.selector = selector;
        this.userViewModel = userViewModel;
        this.mainActivity = mainActivity;
        this.handler = screenState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.selector) {
            case 0:
                l_2 innerRegistry = (l_2) obj;
                k_2 id = (k_2) obj2;
                n_2 overlayState = (n_2) obj3;
                int changed = ((Integer) obj4).intValue();
                return DeviceScreenKt.userRouteContent(this.userViewModel, this.mainActivity, this.handler, innerRegistry, id, overlayState, changed);
            default:
                l_2 scope = (l_2) obj;
                k_2 classKey = (k_2) obj2;
                n_2 composer = (n_2) obj3;
                int changed2 = ((Integer) obj4).intValue();
                return DeviceScreenKt.userProfileRouteContent(this.userViewModel, this.mainActivity, this.handler, scope, classKey, composer, changed2);
        }
    }
}
