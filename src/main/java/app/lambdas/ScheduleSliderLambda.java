/*
 * Captures arguments for one of three slider composables and replays them when invoke receives the
 * last two values. The schedule constructor fixes switchField to 2. The layout-item constructor
 * takes switchField from its last argument, where 0 and 1 choose between the two ticks row
 * renderers. Fields are shared, so each is cast to the type its branch expects, and the
 * constructor and branch must agree.
 */
package app.lambdas;

import I1.p;

import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.Limit;
import com.gardaria.core.data.model.ScheduleItem;
import com.gardaria.core.presentation.controls.SliderWidgetKt;

import java.io.Serializable;

public final class ScheduleSliderLambda implements td.f_2 {
    // Selects the call made by invoke; the Object fields hold different types per branch.
    public final int switchField;
    public final Object itemOrModifier;
    public final float value;
    public final int number;
    public final Serializable deviceOrTitle;
    public final Serializable limitOrSchedule;
    public final Object formatterOrCallback;
    public final int changed;

    /**
     * Both Serializable slots are reused here: deviceOrTitle holds the title string and
     * limitOrSchedule the ScheduleItem, so they must be read through the branch 2 casts.
     */
    public ScheduleSliderLambda(M0.s_2 modifier, float f, int i, String str, ScheduleItem scheduleItem, td.d_2 function1, int i2) {
        this.switchField = 2;
        this.itemOrModifier = modifier;
        this.value = f;
        this.number = i;
        this.deviceOrTitle = str;
        this.limitOrSchedule = scheduleItem;
        this.formatterOrCallback = function1;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switchField) {
            case 0:
                // value, number and changed are primitives and pass straight through. Only the
                // Object and Serializable slots need casts.
                return SliderWidgetKt.renderTicksRow((DeviceLayoutItem) this.itemOrModifier, (Device) this.deviceOrTitle, this.value, (Limit) this.limitOrSchedule, (p) this.formatterOrCallback, this.number, this.changed, (z0.n_2) obj, ((Integer) obj2).intValue());
            case 1:
                return SliderWidgetKt.renderTicksRowContent((DeviceLayoutItem) this.itemOrModifier, (Device) this.deviceOrTitle, this.value, (Limit) this.limitOrSchedule, (p) this.formatterOrCallback, this.number, this.changed, (z0.n_2) obj, ((Integer) obj2).intValue());
            default:
                // Any switchField other than 0 or 1 renders the schedule slider, with value before
                // number as in the schedule constructor.
                return ScheduleEditorScreenKt.renderScheduleSlider((M0.s_2) this.itemOrModifier, this.value, this.number, (String) this.deviceOrTitle, (ScheduleItem) this.limitOrSchedule, (td.d_2) this.formatterOrCallback, this.changed, (z0.n_2) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * The last argument i3 picks the branch, while i and i2 become number and changed; for
     * example, (…, 4, 0, 1) renders the ticks row content with number 4 and changed 0.
     */
    public ScheduleSliderLambda(DeviceLayoutItem deviceLayoutItem, Device device, float f, Limit limit, p formatter, int i, int i2, int i3) {
        this.switchField = i3;
        this.itemOrModifier = deviceLayoutItem;
        this.deviceOrTitle = device;
        this.value = f;
        this.limitOrSchedule = limit;
        this.formatterOrCallback = formatter;
        this.number = i;
        this.changed = i2;
    }
}
