/*
 * Binds a limit, layout item, context, device and list once, then formats a slider value for one
 * of three slider kinds each time invoke receives a Float. switchField 0 selects the gradient
 * formatter, 1 the settings formatter, and any other value the manual formatter.
 */
package app.lambdas;

import android.content.Context;

import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.Limit;
import com.gardaria.core.presentation.controls.SliderWidgetKt;

import java.util.List;

public final class SliderValueLambda implements td.d_2 {
    public final int switchField;
    public final Context context;
    public final DeviceLayoutItem item;
    public final Device device;
    public final List list;
    public final Limit limit;

    /**
     * Every branch passes the five captured values in the same order, with the Float appended
     * last.
     */
    public SliderValueLambda(Limit limit, DeviceLayoutItem deviceLayoutItem, Context context, Device device, List list, int i) {
        this.switchField = i;
        this.limit = limit;
        this.item = deviceLayoutItem;
        this.context = context;
        this.device = device;
        this.list = list;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.switchField;
        // The Float is unboxed before branching, so a null argument throws NullPointerException
        // regardless of switchField.
        float floatValue = (Float) obj;
        switch (i) {
            case 0:
                return SliderWidgetKt.formatGradientSliderValue(this.limit, this.item, this.context, this.device, this.list, floatValue);
            case 1:
                return SliderWidgetKt.formatSettingsSliderValue(this.limit, this.item, this.context, this.device, this.list, floatValue);
            default:
                return SliderWidgetKt.formatManualSliderValue(this.limit, this.item, this.context, this.device, this.list, floatValue);
        }
    }
}
