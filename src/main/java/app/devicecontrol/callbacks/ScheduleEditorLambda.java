/*
 * Re-invokes either the scales measurements widget (kind 0) or a schedule editor item (kind 1)
 * from one shared set of fields. Each constructor copies every argument of its composable into
 * those fields. invoke, called with a Composer and a boxed int, passes the fields back with casts
 * that match the constructor that was used. Field names follow neither shape fully: $layoutItem
 * through $itemState hold Doubles, measures and Longs for kind 0, but a layout item, device, view
 * model, callbacks, schedule item and state for kind 1.
 */
package app.devicecontrol.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel;
import com.ixleto.iot.presentation.device.manual.UserScalesGraphWidgetKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.DeviceLayoutItemMeasures;
import com.gardaria.core.data.model.ScheduleItem;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScheduleEditorLambda implements Function2 {
    // 0: scales measurements body, 1: schedule editor item body; the object fields are shared by both
    public final int kind;
    public final Modifier $this_null;
    /**
     * Typed Serializable so that it can hold a Double for kind 0 or a DeviceLayoutItem for kind 1;
     * the kind 1 assignment compiles only because that type is Serializable.
     */
    public final Serializable $layoutItem;
    public final Serializable $device;
    public final Object $userDevice;
    public final Object $viewModel;
    public final Object $onSingleTap;
    public final Object $onShortcutSelected;
    public final Object $scheduleItem;
    public final Object $itemState;
    public final String $label;
    /**
     * Holds a String for kind 0 and the user view model for kind 1, hence the Object type.
     */
    public final Object $userModel;
    /**
     * $$changed, $$changed1 and $$default are forwarded unchanged by both branches, in this order,
     * right after the captured arguments.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;

    /**
     * Kind 0 constructor. It spreads four Doubles, the measures, three Longs and two Strings over
     * the shared fields; the second String goes to $userModel.
     */
    public ScheduleEditorLambda(Modifier modifier, Double d, Double d9, Double d10, Double d11, DeviceLayoutItemMeasures deviceLayoutItemMeasures, Long l8, Long l9, Long l10, String str, String str2, int i5, int i10, int i11) {
        this.kind = 0;
        this.$this_null = modifier;
        this.$layoutItem = d;
        this.$device = d9;
        this.$userDevice = d10;
        this.$viewModel = d11;
        this.$onSingleTap = deviceLayoutItemMeasures;
        this.$onShortcutSelected = l8;
        this.$scheduleItem = l9;
        this.$itemState = l10;
        this.$label = str;
        this.$userModel = str2;
        this.$$changed = i5;
        this.$$changed1 = i10;
        this.$$default = i11;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // Reads the slots back in the order the kind 0 constructor filled them; for
                // example, $onShortcutSelected, $scheduleItem and $itemState are the three Longs.
                return UserScalesGraphWidgetKt.recomposeScalesMeasurements(this.$this_null, (Double) this.$layoutItem, (Double) this.$device, (Double) this.$userDevice, (Double) this.$viewModel, (DeviceLayoutItemMeasures) this.$onSingleTap, (Long) this.$onShortcutSelected, (Long) this.$scheduleItem, (Long) this.$itemState, this.$label, (String) this.$userModel, this.$$changed, this.$$changed1, this.$$default, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                // Every kind other than 0 ends here. The layout item goes first and the modifier
                // second, the reverse of the kind 0 call.
                return ScheduleEditorScreenKt.recomposeScheduleEditorItem((DeviceLayoutItem) this.$layoutItem, this.$this_null, this.$label, (Device) this.$device, (UserDevice) this.$userDevice, (ScheduleEditorViewModel) this.$viewModel, (Function0) this.$onSingleTap, (Function0) this.$onShortcutSelected, (ScheduleItem) this.$scheduleItem, (MutableState) this.$itemState, (UserViewModel) this.$userModel, this.$$changed, this.$$changed1, this.$$default, composer2, intValue2);
        }
    }

    /**
     * Kind 1 constructor. If what it stores and the casts in invoke disagree, the mismatch shows
     * only as a ClassCastException at recomposition.
     */
    public ScheduleEditorLambda(DeviceLayoutItem deviceLayoutItem, Modifier modifier, String str, Device device, UserDevice userDevice, ScheduleEditorViewModel scheduleEditorViewModel, Function0 function0, Function0 function02, ScheduleItem scheduleItem, MutableState composeState, UserViewModel userViewModel, int i5, int i10, int i11) {
        this.kind = 1;
        this.$layoutItem = deviceLayoutItem;
        this.$this_null = modifier;
        this.$label = str;
        this.$device = device;
        this.$userDevice = userDevice;
        this.$viewModel = scheduleEditorViewModel;
        this.$onSingleTap = function0;
        this.$onShortcutSelected = function02;
        this.$scheduleItem = scheduleItem;
        this.$itemState = composeState;
        this.$userModel = userViewModel;
        this.$$changed = i5;
        this.$$changed1 = i10;
        this.$$default = i11;
    }
}
