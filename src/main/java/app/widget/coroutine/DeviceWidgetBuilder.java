/*
 * Captures a widget's data, an active flag and an int. On invoke it passes them, with its two call
 * arguments, to the large, medium or small widget function picked by variant. It takes no scope:
 * the first argument is cast to n_2 and the second is unboxed from Integer.
 */
package app.widget.coroutine;

import com.ixleto.iot.domain.appwidget.AppWidgetData;
import com.ixleto.iot.presentation.appwidget.widget.LargeDeviceWidgetKt;
import com.ixleto.iot.presentation.appwidget.widget.MediumDeviceWidgetKt;
import com.ixleto.iot.presentation.appwidget.widget.SmallDeviceWidgetKt;

import td.f_2;

import z0.n_2;

public final class DeviceWidgetBuilder implements f_2 {
    // Selects which composable body invoke() delegates to.
    public final int variant;
    public final AppWidgetData data;
    public final boolean isActive;
    /**
     * Passed through unchanged as the third argument of every target call; nothing here reads or
     * alters it.
     */
    public final int changed;

    public DeviceWidgetBuilder(AppWidgetData appWidgetData, boolean isActive, int changed, int variant) {
        this.variant = variant;
        this.data = appWidgetData;
        this.isActive = isActive;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // 0 selects large and 1 medium; every other value, negatives included, selects small.
        switch (this.variant) {
            case 0:
                n_2 composer = (n_2) obj;
                int intValue = ((Integer) obj2).intValue();
                return LargeDeviceWidgetKt.renderDeviceWidgetLarge(this.data, this.isActive, this.changed, composer, intValue);
            case 1:
                n_2 composer2 = (n_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return MediumDeviceWidgetKt.recomposeDeviceWidgetMedium(this.data, this.isActive, this.changed, composer2, intValue2);
            default:
                n_2 composer3 = (n_2) obj;
                int intValue3 = ((Integer) obj2).intValue();
                return SmallDeviceWidgetKt.recomposeDeviceWidgetSmall(this.data, this.isActive, this.changed, composer3, intValue3);
        }
    }
}
