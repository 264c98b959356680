package devicelang;

import Id.p0_2;

import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel;
import com.gardaria.transport.firmware.core.FirmwareState;
import com.gardaria.transport.firmware.core.FirmwareUpdater;

import ed.Unit;

import td.Function1;

public final class FirmwareStateHandler implements Function1 {
    public final int variant;
    public final DeviceLangViewModel viewModel;

    public FirmwareStateHandler(DeviceLangViewModel deviceLangViewModel, int i) {
        this.variant = i;
        this.viewModel = deviceLangViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both variants behave the same. A state reaches _firmwareFlow only while firmwareUpdater
        // is non-null and not canceled, so states that arrive before an updater is set, or after
        // it is canceled, are dropped.
        switch (variant) {
            case 0:
                FirmwareState firmwareState = (FirmwareState) obj;
                FirmwareUpdater firmwareUpdater = viewModel.firmwareUpdater;
                if (firmwareUpdater != null && !firmwareUpdater.isCanceled()) {
                    ((p0_2) viewModel._firmwareFlow).j(firmwareState);
                }
                return Unit.a;
            default:
                FirmwareState firmwareState2 = (FirmwareState) obj;
                FirmwareUpdater firmwareUpdater2 = viewModel.firmwareUpdater;
                if (firmwareUpdater2 != null && !firmwareUpdater2.isCanceled()) {
                    ((p0_2) viewModel._firmwareFlow).j(firmwareState2);
                }
                return Unit.a;
        }
    }
}
