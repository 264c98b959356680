/*
 * Packs a firmware view model, device, byte value, text and callback into a no-argument function,
 * so a caller can run one of two FirmwareViewModel handlers later. The kind fixed at construction
 * decides which handler each invoke reaches.
 */
package app.firmware.update;

import com.gardaria.transport.core.models.ObservableDevice;
import com.gardaria.transport.firmware.core.FirmwareViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FirmwareAction implements Function0 {
    public final String text;
    public final Byte byteValue;
    public final int kind;
    public final Function2 callback;
    public final ObservableDevice device;
    public final FirmwareViewModel viewModel;

    public FirmwareAction(FirmwareViewModel viewModel, ObservableDevice device, Byte byteValue, String text, Function2 callback, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.device = device;
        this.byteValue = byteValue;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 reaches onBefore. Every other value, for example 1 or 7, falls to
        // onSuccessCallback. Both handlers get the same five captured values.
        switch (this.kind) {
            case 0:
                return FirmwareViewModel.onBefore(this.viewModel, this.device, this.byteValue, this.text, this.callback);
            default:
                return FirmwareViewModel.onSuccessCallback(this.viewModel, this.device, this.byteValue, this.text, this.callback);
        }
    }
}
