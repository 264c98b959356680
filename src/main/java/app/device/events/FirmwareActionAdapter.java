/*
 * Forwards seven firmware-related arguments, prefixed by a captured host, to a firmware update
 * function on the device screen for kind 0 or to a navigation function for any other kind.
 */
package app.device.events;

import android.net.Uri;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.data.model.FirmwareType;
import com.gardaria.transport.core.models.DeviceFirmware;

import o3.H_2;
import td.k_2;

/**
 * Forwards firmware arguments either to the device screen (kind 0) or to the
 * app navigation (any other kind).
 */
public final class FirmwareActionAdapter implements k_2 {

    public final H_2 host;
    public final int kind;

    public FirmwareActionAdapter(H_2 host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    /**
     * Named i because it overrides that interface's seven-argument member; each argument is cast
     * in place, and the fourth stays an Integer rather than being unboxed here.
     */
    @Override
    public final Object i(Object o, Object o2, Object o3, Object o4,
                          Object o5, Object o6, Object o7) {
        switch (kind) {
            case 0:
                return DeviceScreenKt.firmwareUpdateLambda(host, (String) o, (Uri) o2, (Uri) o3,
                        (Integer) o4, (DeviceFirmware) o5, (String) o6, (FirmwareType) o7);
            default:
                return AppNavigationKt.navigationFirmwareLambda(host, (String) o, (Uri) o2, (Uri) o3,
                        (Integer) o4, (DeviceFirmware) o5, (String) o6, (FirmwareType) o7);
        }
    }
}
