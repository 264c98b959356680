/*
 * Adapts a six-argument g callback to DeviceScreenKt.onFirmwareUpdate, passing the stored label
 * and H_2 value before the last four arguments.
 */
package app.device.events;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.gardaria.core.data.model.FirmwareType;
import com.gardaria.transport.core.models.DeviceFirmware;

import o3.H_2;
import td.j_2;

/** @noinspection unused*/
public final class FirmwareActionAdapter2 implements j_2 {
    public final String label;
    public final H_2 handler;

    public FirmwareActionAdapter2(H_2 screenState, String label) {
        this.label = label;
        this.handler = screenState;
    }

    @Override
    public final Object g(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        Integer chunk = (Integer) obj3;
        DeviceFirmware fw = (DeviceFirmware) obj4;
        String fwUrl = (String) obj5;
        FirmwareType fwType = (FirmwareType) obj6;
        return DeviceScreenKt.onFirmwareUpdate(this.label, this.handler, chunk, fw, fwUrl, fwType);
    }
}
