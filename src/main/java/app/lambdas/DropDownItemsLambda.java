/*
 * Captures the option lists, the action handler, the layout item and one z0.c0_2 value. On each
 * call to f it forwards them, together with the seven per-call values, to renderDropDownColumn.
 * There is a single behaviour and no kind switch.
 */
package app.lambdas;

import android.graphics.Bitmap;

import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.controls.DropDownWidgetKt;

import java.util.List;

// Kotlin: { renderDropDownColumn(List, List, HandleDeviceLayoutItemAction, DeviceLayoutItem, z0.c0_2, Boolean, Boolean, Boolean, String, String, Bitmap, String, z0.q_2, int); }
public final class DropDownItemsLambda implements td.l_2 {
    public final List selectedOptions;
    public final List options;
    public final HandleDeviceLayoutItemAction action;
    public final z0.c0_2 state;
    public final DeviceLayoutItem layoutItem;

    /**
     * The first list goes to options and the second to selectedOptions. Both are raw List, so
     * swapping them at the call site would still compile.
     */
    public DropDownItemsLambda(List list, List list2, HandleDeviceLayoutItemAction handleDeviceLayoutItemAction, DeviceLayoutItem deviceLayoutItem, z0.c0_2 accessControlState) {
        this.options = list;
        this.selectedOptions = list2;
        this.action = handleDeviceLayoutItemAction;
        this.layoutItem = deviceLayoutItem;
        this.state = accessControlState;
    }

    @Override // td.l_2
    public final Object f(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, z0.q_2 composer, Integer integer) {
        int intValue = integer;
        // The seven leading arguments are cast by position: three Boolean, two String, a Bitmap
        // and a String. A wrong type throws ClassCastException. A null integer has already thrown
        // NullPointerException on the unboxing line above.
        return DropDownWidgetKt.renderDropDownColumn(this.options, this.selectedOptions, this.action, this.layoutItem, this.state, (Boolean)obj, ((Boolean)obj2), ((Boolean)obj3), ((String)obj4), ((String)obj5), ((Bitmap)obj6), ((String)obj7), composer, intValue);
    }
}
