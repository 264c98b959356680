/*
 * Bundles a widget's data with active and locked flags, a trailing toggle and two values of type
 * a. On invoke it hands all of them, plus its three arguments, to either the large widget's column
 * body or the medium widget's action row. Variant 0 expects an h_2 as its first argument and any
 * other variant expects a t_2, so the scope must match the variant or the cast fails.
 */
package app.widget.coroutine;

import O2.a;

import W2.h_2;
import W2.t_2;

import com.ixleto.iot.domain.appwidget.AppWidgetData;
import com.ixleto.iot.presentation.appwidget.widget.LargeDeviceWidgetKt;
import com.ixleto.iot.presentation.appwidget.widget.MediumDeviceWidgetKt;

import td.g_2;

import z0.n_2;

public final class DeviceWidgetContent implements g_2 {
    // Selects which composable body invoke() delegates to.
    public final int variant;
    public final AppWidgetData data;
    public final boolean isActive;
    /**
     * Forwarded right after isActive in both target calls.
     */
    public final boolean isLocked;
    public final a leadingColor;
    public final boolean isTrailingEnabled;
    public final a trailingColor;

    public DeviceWidgetContent(AppWidgetData appWidgetData, boolean isActive, boolean isLocked, a leadingColor, boolean isTrailingEnabled, a trailingColor, int variant) {
        this.variant = variant;
        this.data = appWidgetData;
        this.isActive = isActive;
        this.isLocked = isLocked;
        this.leadingColor = leadingColor;
        this.isTrailingEnabled = isTrailingEnabled;
        this.trailingColor = trailingColor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // There are only two branches, 0 for large and anything else for medium, so a variant of 2
        // does not reach a small widget here.
        switch (this.variant) {
            case 0:
                h_2 appWidgetColumnScope = (h_2) obj;
                n_2 composer = (n_2) obj2;
                int intValue = ((Integer) obj3).intValue();
                return LargeDeviceWidgetKt.renderColumnContent(this.data, this.isActive, this.isLocked, this.leadingColor, this.isTrailingEnabled, this.trailingColor, appWidgetColumnScope, composer, intValue);
            default:
                t_2 appWidgetRowScope = (t_2) obj;
                n_2 composer2 = (n_2) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                return MediumDeviceWidgetKt.renderActionRow(this.data, this.isActive, this.isLocked, this.leadingColor, this.isTrailingEnabled, this.trailingColor, appWidgetRowScope, composer2, intValue2);
        }
    }
}
