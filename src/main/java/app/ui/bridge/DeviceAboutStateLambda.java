/*
 * Supplies device-info content as a three-argument function object. It forwards the captured user
 * device and three access-control states, then the scope, Composer and int it receives, to one of
 * two builders.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceAboutScreenKt;
import com.gardaria.core.data.db.entity.UserDevice;

import layout.AccessControlScope;

import runtime.AccessControlState;
import runtime.Composer;

public final class DeviceAboutStateLambda implements functions.Function3 {
    public final int index;
    public final UserDevice userDevice;
    public final AccessControlState firstState;
    public final AccessControlState secondState;
    public final AccessControlState thirdState;

    public DeviceAboutStateLambda(UserDevice userDevice, AccessControlState firstState, AccessControlState secondState, AccessControlState thirdState, int index) {
        this.index = index;
        this.userDevice = userDevice;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        int intValue = (Integer) p2;
        // The type of the first argument depends on the branch. Index 0 casts it to LazyItemScope
        // for buildDeviceInfoCard, and any other index casts it to AccessControlScope for
        // buildDeviceInfoRows, so the caller must pass the matching scope.
        switch (this.index) {
            case 0:
                return DeviceAboutScreenKt.buildDeviceInfoCard(this.userDevice, this.firstState, this.secondState, this.thirdState, (lazylist.LazyItemScope) p0, (Composer) p1, intValue);
            default:
                return DeviceAboutScreenKt.buildDeviceInfoRows(this.userDevice, this.firstState, this.secondState, this.thirdState, (AccessControlScope) p0, (Composer) p1, intValue);
        }
    }
}
