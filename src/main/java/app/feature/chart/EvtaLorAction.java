/*
 * Packages an EvtaLorViewModel and a DeviceFeature as a no-argument callback that, when invoked,
 * hands both to one of four EvtaLorScreenKt period-selection functions and returns that function's
 * result. The index is set once in the constructor, so a given instance always selects the same
 * period.
 */
package app.feature.chart;

import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel;
import com.ixleto.iot.presentation.device.evtalor.EvtaLorScreenKt;
import com.gardaria.core.data.DeviceFeature;

import functions.Function0;

public final class EvtaLorAction implements Function0 {
    // Selects which chart callback this instance forwards to.
    public final int index;
    public final EvtaLorViewModel viewModel;
    public final DeviceFeature feature;

    public EvtaLorAction(EvtaLorViewModel evtaLorViewModel, DeviceFeature deviceFeature, int index) {
        this.index = index;
        this.viewModel = evtaLorViewModel;
        this.feature = deviceFeature;
    }

    @Override
    public final Object invoke() {
        // Index 0 selects week, 1 year and 2 month; any other value, including a negative one,
        // falls through to day.
        switch (this.index) {
            case 0:
                return EvtaLorScreenKt.selectWeekType(this.viewModel, this.feature);
            case 1:
                return EvtaLorScreenKt.selectYearType(this.viewModel, this.feature);
            case 2:
                return EvtaLorScreenKt.selectMonthType(this.viewModel, this.feature);
            default:
                return EvtaLorScreenKt.selectDayType(this.viewModel, this.feature);
        }
    }
}
