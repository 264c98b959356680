/*
 * Wraps a TortaRoViewModel so that one single-argument invoke sends its argument to one of two
 * handlers, picked by the kind given at construction. Kind 0 routes a G.a to
 * TortaRoScreenKt.onLogFilePicked, and any other kind routes a FirmwareState to
 * TortaRoViewModel.onFirmwareState.
 */
package app.tortaro;

import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel;
import com.ixleto.iot.presentation.debug.tortaro.TortaRoScreenKt;
import com.gardaria.transport.firmware.core.FirmwareState;

public final class TortaRoLambda1 implements td.d_2 {
    // Selects which lambda body invoke dispatches to.
    public final int kind;
    public final TortaRoViewModel viewModel;

    public TortaRoLambda1(TortaRoViewModel tortaRoViewModel, int i) {
        this.kind = i;
        this.viewModel = tortaRoViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return TortaRoScreenKt.onLogFilePicked(this.viewModel, (G.a) obj);
            // Any kind other than 0 lands here, so the argument must then be a FirmwareState or
            // the cast throws ClassCastException.
            default:
                return TortaRoViewModel.onFirmwareState(this.viewModel, (FirmwareState) obj);
        }
    }
}
