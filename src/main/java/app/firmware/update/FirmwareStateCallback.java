/*
 * Adapts one-argument callbacks to a FirmwareViewModel. The kind fixed at construction picks which
 * handler or state flow receives each value. Kinds 0, 2 and 4 expect a FirmwareState, and the rest
 * expect an Integer, so a mismatched argument fails its cast with ClassCastException.
 */
package app.firmware.update;

import com.gardaria.transport.firmware.core.FirmwareState;
import com.gardaria.transport.firmware.core.FirmwareViewModel;

import flow.MutableFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FirmwareStateCallback implements Function1 {
    public final int kind;
    public final FirmwareViewModel viewModel;

    public FirmwareStateCallback(FirmwareViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return FirmwareViewModel.loadRemoteOnState(this.viewModel, (FirmwareState) obj);
            case 1:
                // Kinds 1 and 3 unbox the Integer, so a null argument throws NullPointerException
                // here. The default branch passes the boxed value on without unboxing.
                return FirmwareViewModel.loadRemoteOnValue(this.viewModel, ((Integer) obj).intValue());
            case 2:
                return FirmwareViewModel.loadFirmwareUrlOnState(this.viewModel, (FirmwareState) obj);
            case 3:
                return FirmwareViewModel.loadFirmwareUrlOnValue(this.viewModel, ((Integer) obj).intValue());
            case 4:
                {
                    // Kind 4 calls no handler: it writes the state straight into the view model's
                    // firmware flow, then returns Unit.
                    FirmwareState state = (FirmwareState) obj;
                    ((MutableFlow) this.viewModel._firmwareFlow).setValue(state);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Any kind above 4, or below 0, lands here and stores the value in the view
                    // model's chunk-size flow.
                    Integer chunkSize = (Integer) obj;
                    MutableFlow chunkSizeFlow = (MutableFlow) this.viewModel._fwChunkSize;
                    chunkSizeFlow.updateState(null, chunkSize);
                    return Unit.INSTANCE;
                }
        }
    }
}
