/*
 * Keeps only a widget's data and, when invoked with two arguments, forwards that data to the image
 * function of the large, medium or small widget chosen by variant. The first argument is cast to
 * n_2, and the second must be a boxed Integer.
 */
package app.widget.coroutine;

import com.ixleto.iot.domain.appwidget.AppWidgetData;
import com.ixleto.iot.presentation.appwidget.widget.LargeDeviceWidgetKt;
import com.ixleto.iot.presentation.appwidget.widget.MediumDeviceWidgetKt;
import com.ixleto.iot.presentation.appwidget.widget.SmallDeviceWidgetKt;

import td.f_2;

import z0.n_2;

public final class DeviceWidgetPreview implements f_2 {
    // Selects which composable body invoke() delegates to.
    public final int variant;
    public final AppWidgetData data;

    public DeviceWidgetPreview(AppWidgetData appWidgetData, int variant) {
        this.variant = variant;
        this.data = appWidgetData;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 draws the large image and 1 the medium one. Any other value falls through to
        // the small widget's image function, which has a different name from the other two.
        switch (this.variant) {
            case 0:
                n_2 composer = (n_2) obj;
                int intValue = ((Integer) obj2).intValue();
                return LargeDeviceWidgetKt.renderDeviceImage(this.data, composer, intValue);
            case 1:
                n_2 composer2 = (n_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return MediumDeviceWidgetKt.renderDeviceImage(this.data, composer2, intValue2);
            default:
                n_2 composer3 = (n_2) obj;
                int intValue3 = ((Integer) obj2).intValue();
                return SmallDeviceWidgetKt.deviceWidgetImage(this.data, composer3, intValue3);
        }
    }
}
