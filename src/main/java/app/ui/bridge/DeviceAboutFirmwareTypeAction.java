/*
 * Defers a firmware-tile handler until the zero-argument invoke runs. At that point the captured
 * block, firmware type and version go to onFirmwareTileSelected when index is 0, or to
 * onFirmwareTileClick for any other index.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceAboutScreenKt;
import com.gardaria.core.data.model.FirmwareType;

import functions.Function0;
import functions.Function2;

public final class DeviceAboutFirmwareTypeAction implements Function0 {
    public final int index;
    public final Function2 block;
    public final FirmwareType firmwareType;
    /**
     * Boxed, so it may be null; either target receives it exactly as captured.
     */
    public final Integer version;

    public DeviceAboutFirmwareTypeAction(Function2 block, FirmwareType firmwareType, Integer version, int index) {
        this.index = index;
        this.block = block;
        this.firmwareType = firmwareType;
        this.version = version;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        FirmwareType firmwareType = this.firmwareType;
        Integer version = this.version;
        Function2 block = this.block;
        switch (index) {
            case 0:
                return DeviceAboutScreenKt.onFirmwareTileSelected(block, firmwareType, version);
            default:
                return DeviceAboutScreenKt.onFirmwareTileClick(block, firmwareType, version);
        }
    }
}
