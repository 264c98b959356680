/*
 * Captures a UserDeviceItem, an EvtaLorViewModel and a start and end index, then hands them, with
 * the Composer and boxed flags it is invoked with, to one of two EvtaLorScreenKt recomposition
 * functions. The index chosen at construction decides which function is called. startIndex and
 * endIndex pass through unchanged and are not checked here.
 */
package app.feature.chart;

import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel;
import com.ixleto.iot.presentation.device.evtalor.EvtaLorScreenKt;
import com.gardaria.core.data.model.UserDeviceItem;

import functions.Function2;

import runtime.Composer;

public final class EvtaLorIntAction implements Function2 {
    // Selects which chart callback this instance forwards to.
    public final int index;
    public final UserDeviceItem item;
    public final EvtaLorViewModel viewModel;
    public final int startIndex;
    public final int endIndex;

    /**
     * The selector index comes last, after startIndex and endIndex, so swapping these three ints
     * silently changes either the range or the branch.
     */
    public EvtaLorIntAction(UserDeviceItem userDeviceItem, EvtaLorViewModel evtaLorViewModel, int startIndex, int endIndex, int index) {
        this.index = index;
        this.item = userDeviceItem;
        this.viewModel = evtaLorViewModel;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // Index 0 calls recomposeEvtaLorScreenOnce and every other value calls
        // recomposeEvtaLorScreen. The flags argument must be an Integer; null fails when
        // unboxed.
        switch (this.index) {
            case 0:
                return EvtaLorScreenKt.recomposeEvtaLorScreenOnce(this.item, this.viewModel, this.startIndex, this.endIndex, (Composer) composer, ((Integer) changedFlags).intValue());
            default:
                return EvtaLorScreenKt.recomposeEvtaLorScreen(this.item, this.viewModel, this.startIndex, this.endIndex, (Composer) composer, ((Integer) changedFlags).intValue());
        }
    }
}
