/*
 * Turns a text-entry result into a call on one of three handlers. invoke casts its single argument
 * to String and passes it last, after the captured state, name, user device, coroutine scope and
 * manager.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceAboutScreenKt;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.data.db.entity.UserDevice;

import scopes.CoroutineScope;

import functions.Function1;

import runtime.AccessControlState;

public final class DeviceAboutNameLambda implements Function1 {
    public final int index;
    public final AccessControlState state;
    public final String name;
    public final UserDevice userDevice;
    public final CoroutineScope scope;
    public final UserDeviceManager manager;

    public DeviceAboutNameLambda(AccessControlState state, String name, UserDevice userDevice, CoroutineScope scope, UserDeviceManager manager, int index) {
        this.index = index;
        this.state = state;
        this.name = name;
        this.userDevice = userDevice;
        this.scope = scope;
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object p0) {
        UserDeviceManager manager = this.manager;
        String value = (String) p0;
        // Index 0 handles a device title change and 1 a submitted location, both in the
        // device-about screen. Any other value calls HomeScreenKt.renameDevice, which takes the
        // same parameters.
        switch (this.index) {
            case 0:
                return DeviceAboutScreenKt.onDeviceTitleChanged(this.state, this.name, this.userDevice, this.scope, manager, value);
            case 1:
                return DeviceAboutScreenKt.onLocationSubmitted(this.state, this.name, this.userDevice, this.scope, manager, value);
            default:
                return HomeScreenKt.renameDevice(this.state, this.name, this.userDevice, this.scope, manager, value);
        }
    }
}
