/*
 * Replays one graph-widget call. The constructor stores a modifier, a DeviceLayoutItem, three view
 * models and the changed and defaults integers, and invoke passes them with the call-time z0.n_2
 * and Integer to one of five GraphWidgetKt functions. All five receive the same arguments in the
 * same order, so only the variant decides which function runs.
 */
package app.devicecontrol.callbacks;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.device.manual.GraphWidgetKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.DeviceLayoutItem;

/** Composable callback; {@code variant} selects which content it renders. */
public final class GraphWidgetFunction implements td.f_2 {
    /**
     * 0 graphWidgetContent, 1 graphChartContent, 2 graphHeaderContent, 3 graphLegendContent; any
     * other value, such as 4 or -1, graphFooterContent.
     */
    public final int variant;
    public final DeviceLayoutItem layoutItem;
    public final M0.s_2 modifier;
    public final UserViewModel userViewModel;
    public final HistoryViewModel historyViewModel;
    public final DeviceViewModel deviceViewModel;
    public final int changed;
    public final int defaults;

    /**
     * Cases 0 to 3 return directly. There is no default label, so unmatched values fall through to
     * the return after the switch.
     */
    @Override
    public final Object invoke(Object arg, Object arg2) {
        switch (variant) {
            case 0:
                return GraphWidgetKt.graphWidgetContent(modifier, layoutItem, deviceViewModel, userViewModel, historyViewModel, changed, defaults, (z0.n_2) arg, (Integer) arg2);
            case 1:
                return GraphWidgetKt.graphChartContent(modifier, layoutItem, deviceViewModel, userViewModel, historyViewModel, changed, defaults, (z0.n_2) arg, (Integer) arg2);
            case 2:
                return GraphWidgetKt.graphHeaderContent(modifier, layoutItem, deviceViewModel, userViewModel, historyViewModel, changed, defaults, (z0.n_2) arg, (Integer) arg2);
            case 3:
                return GraphWidgetKt.graphLegendContent(modifier, layoutItem, deviceViewModel, userViewModel, historyViewModel, changed, defaults, (z0.n_2) arg, (Integer) arg2);
        }
        return GraphWidgetKt.graphFooterContent(modifier, layoutItem, deviceViewModel, userViewModel, historyViewModel, changed, defaults, (z0.n_2) arg, (Integer) arg2);
    }

    /**
     * The parameter order here, with modifier before layoutItem, matches the argument order passed
     * to every target.
     */
    public GraphWidgetFunction(M0.s_2 modifier, DeviceLayoutItem layoutItem, DeviceViewModel deviceViewModel, UserViewModel userViewModel, HistoryViewModel historyViewModel, int changed, int defaults, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.layoutItem = layoutItem;
        this.deviceViewModel = deviceViewModel;
        this.userViewModel = userViewModel;
        this.historyViewModel = historyViewModel;
        this.changed = changed;
        this.defaults = defaults;
    }
}
