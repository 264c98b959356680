/*
 * Adapts a firmware card composable to a two-argument function object. The constructor captures
 * the device, a state, the firmware data, a version string, two callbacks and an int. invoke
 * passes all of them, plus a Composer and an unboxed int, to redrawFirmwaresCard when index is 0,
 * or to renderFirmwaresCard for any other index.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceAboutScreenKt;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceFirmwares;
import com.gardaria.transport.core.models.DeviceFirmware;

import functions.Function2;

import runtime.ComposeState;
import runtime.Composer;

public final class DeviceAboutFirmwareLambda implements Function2 {
    public final int index;
    public final Device device;
    public final ComposeState state;
    public final DeviceFirmwares firmwares;
    public final DeviceFirmware firmware;
    public final String firmwareVersion;
    public final Function2 onConfirm;
    public final Function2 onDismiss;
    /**
     * Forwarded unchanged as the int that both targets receive just before the Composer.
     */
    public final int flags;

    public DeviceAboutFirmwareLambda(Device device, ComposeState state, DeviceFirmwares deviceFirmwares, DeviceFirmware deviceFirmware, String str, Function2 onConfirm, Function2 onDismiss, int i, int index) {
        this.index = index;
        this.device = device;
        this.state = state;
        this.firmwares = deviceFirmwares;
        this.firmware = deviceFirmware;
        this.firmwareVersion = str;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Unboxed before the switch, so a null second argument throws NullPointerException
        // whichever branch index selects.
        int intValue = (Integer) p1;
        switch (this.index) {
            case 0:
                return DeviceAboutScreenKt.redrawFirmwaresCard(this.device, this.state, this.firmwares, this.firmware, this.firmwareVersion, this.onConfirm, this.onDismiss, this.flags, (Composer) p0, intValue);
            default:
                return DeviceAboutScreenKt.renderFirmwaresCard(this.device, this.state, this.firmwares, this.firmware, this.firmwareVersion, this.onConfirm, this.onDismiss, this.flags, (Composer) p0, intValue);
        }
    }
}
