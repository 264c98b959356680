/*
 * Holds one widget's data, two flags and two values of type a. On invoke it forwards them, with
 * its three call arguments, to one of three render functions chosen by variant: the large widget's
 * row, the medium widget's column or the small widget's row. The first argument is cast to t_2 for
 * the two row cases and to h_2 for the column case, so the caller must pass the scope type that
 * matches the variant, or the cast throws ClassCastException. The third argument must be a boxed
 * Integer.
 */
package app.widget.coroutine;

import O2.a;

import W2.h_2;
import W2.t_2;

import com.ixleto.iot.domain.appwidget.AppWidgetData;
import com.ixleto.iot.presentation.appwidget.widget.LargeDeviceWidgetKt;
import com.ixleto.iot.presentation.appwidget.widget.MediumDeviceWidgetKt;
import com.ixleto.iot.presentation.appwidget.widget.SmallDeviceWidgetKt;

import td.g_2;

import z0.n_2;

public final class DeviceWidgetActionsContent implements g_2 {
    // Selects which composable body invoke() delegates to.
    public final int variant;
    public final boolean isActive;
    public final AppWidgetData data;
    public final boolean isTrailingEnabled;
    public final a leadingColor;
    public final a trailingColor;

    /**
     * The parameters come in a different order from the fields and from the render calls, so a new
     * field has to be wired by name, not by position.
     */
    public DeviceWidgetActionsContent(AppWidgetData appWidgetData, boolean isActive, a leadingColor, boolean isTrailingEnabled, a trailingColor, int variant) {
        this.variant = variant;
        this.data = appWidgetData;
        this.isActive = isActive;
        this.leadingColor = leadingColor;
        this.isTrailingEnabled = isTrailingEnabled;
        this.trailingColor = trailingColor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Variant 0 goes to the large widget and 1 to the medium one; any other value, not just 2,
        // falls through to the small widget.
        switch (this.variant) {
            case 0:
                t_2 appWidgetRowScope = (t_2) obj;
                n_2 composer = (n_2) obj2;
                // Unboxing throws NullPointerException if the third argument is null; the same
                // holds in every branch.
                int intValue = ((Integer) obj3).intValue();
                return LargeDeviceWidgetKt.renderDeviceRow(this.data, this.isActive, this.leadingColor, this.isTrailingEnabled, this.trailingColor, appWidgetRowScope, composer, intValue);
            case 1:
                h_2 appWidgetColumnScope = (h_2) obj;
                n_2 composer2 = (n_2) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                return MediumDeviceWidgetKt.renderDeviceColumn(this.data, this.isActive, this.leadingColor, this.isTrailingEnabled, this.trailingColor, appWidgetColumnScope, composer2, intValue2);
            default:
                t_2 appWidgetRowScope2 = (t_2) obj;
                n_2 composer3 = (n_2) obj2;
                int intValue3 = ((Integer) obj3).intValue();
                return SmallDeviceWidgetKt.appWidgetRowContent(this.data, this.isActive, this.leadingColor, this.isTrailingEnabled, this.trailingColor, appWidgetRowScope2, composer3, intValue3);
        }
    }
}
