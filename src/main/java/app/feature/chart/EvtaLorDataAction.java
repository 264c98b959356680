/*
 * Binds a DataType, an EvtaLorViewModel and a DeviceFeature into a three-argument callback. When
 * it is invoked with a LazyItemScope, a Composer and boxed Integer flags, it forwards all six
 * values to one of four EvtaLorScreenKt chip-item functions and returns that function's result.
 * The index is fixed at construction and decides which chip period an instance renders.
 */
package app.feature.chart;

import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel;
import com.ixleto.iot.presentation.device.evtalor.EvtaLorScreenKt;
import com.gardaria.core.data.DeviceFeature;
import com.gardaria.core.domain.device.DataType;

import lazy.LazyItemScope;

import functions.Function3;

import runtime.Composer;

public final class EvtaLorDataAction implements Function3 {
    // Selects which chart item this instance renders.
    public final int index;
    public final DataType type;
    public final EvtaLorViewModel viewModel;
    public final DeviceFeature feature;

    public EvtaLorDataAction(DataType dataType, EvtaLorViewModel evtaLorViewModel, DeviceFeature deviceFeature, int index) {
        this.index = index;
        this.type = dataType;
        this.viewModel = evtaLorViewModel;
        this.feature = deviceFeature;
    }

    @Override
    public final Object invoke(Object itemScope, Object composer, Object changedFlags) {
        // The order differs from EvtaLorAction: here 0 is day, 1 week, 2 month, and any other
        // index is year.
        switch (this.index) {
            case 0:
                // Each branch casts its untyped arguments, so a wrong type throws
                // ClassCastException. A null flags object throws NullPointerException on unboxing,
                // so callers must pass a non-null Integer.
                return EvtaLorScreenKt.dayChipItem(this.type, this.viewModel, this.feature, (LazyItemScope) itemScope, (Composer) composer, ((Integer) changedFlags).intValue());
            case 1:
                return EvtaLorScreenKt.weekChipItem(this.type, this.viewModel, this.feature, (LazyItemScope) itemScope, (Composer) composer, ((Integer) changedFlags).intValue());
            case 2:
                return EvtaLorScreenKt.monthChipItem(this.type, this.viewModel, this.feature, (LazyItemScope) itemScope, (Composer) composer, ((Integer) changedFlags).intValue());
            default:
                return EvtaLorScreenKt.yearChipItem(this.type, this.viewModel, this.feature, (LazyItemScope) itemScope, (Composer) composer, ((Integer) changedFlags).intValue());
        }
    }
}
