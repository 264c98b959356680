/*
 * Adapts one AddDeviceViewModel to a one-argument function whose behaviour is fixed at
 * construction by an integer variant. invoke casts its single argument to the type the chosen
 * handler expects and returns that handler's result. Variants 0 to 2 take a Map, variant 3 a List,
 * and every other value a Boolean for the scanner handler.
 */
package devices.add;

import com.ixleto.iot.presentation.devices.CodeScannerScreenKt;
import com.gardaria.core.application.devices.AddDeviceViewModel;

import java.util.List;
import java.util.Map;

import td.Function1;

public final class AddDeviceMapFunction implements Function1 {
    public final AddDeviceViewModel viewModel;
    // selects which call invoke performs
    public final int variant;

    public AddDeviceMapFunction(AddDeviceViewModel addDeviceViewModel, int i) {
        this.variant = i;
        this.viewModel = addDeviceViewModel;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.variant) {
            case 0:
                return AddDeviceViewModel.onMapResult(this.viewModel, (Map) p0);
            case 1:
                return AddDeviceViewModel.onMapUpdate(this.viewModel, (Map) p0);
            case 2:
                return AddDeviceViewModel.onMapReceived(this.viewModel, (Map) p0);
            case 3:
                return AddDeviceViewModel.onListReceived(this.viewModel, (List) p0);
            default:
                // Reached for any variant other than 0 to 3, such as 4 or -1. Unboxing a null
                // argument here throws NullPointerException.
                return CodeScannerScreenKt.onScannerFlagChanged(this.viewModel, ((Boolean) p0).booleanValue());
        }
    }
}
