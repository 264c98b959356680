/*
 * Defers a call that applies a stored boolean to a stored z0.c0_2, used to expand a menu, toggle a
 * dialog flag or toggle an expandable item. The kind passed to the only constructor picks the
 * target function. Both stored values are passed to it unchanged.
 */
package app.lambdas;

import com.gardaria.core.presentation.controls.DropDownWidgetKt;
import com.gardaria.core.presentation.widgets.timepicker.TimeRangePickerDialogKt;
import com.gardaria.core.widgets.layouts.ExpandableListItemKt;

// Kotlin: { expandMenu(z0.c0_2, boolean); } or { toggleDialogFlag(z0.c0_2, boolean); } or { toggleExpandedFlag(z0.c0_2, boolean); } or { toggleExpandedState(z0.c0_2, boolean); }
public final class ValueSupplierLambda implements td.a {
    public final int kind;
    public final boolean flag;
    public final z0.c0_2 state;

    /**
     * kind 0 expands the menu, 1 toggles the dialog flag and 2 toggles the expanded flag. Any
     * other value toggles the expanded state.
     */
    public ValueSupplierLambda(boolean z, z0.c0_2 accessControlState, int i) {
        this.kind = i;
        this.flag = z;
        this.state = accessControlState;
    }

    @Override // td.a
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return DropDownWidgetKt.expandMenu(this.state, this.flag);
            case 1:
                return TimeRangePickerDialogKt.toggleDialogFlag(this.state, this.flag);
            case 2:
                return ExpandableListItemKt.toggleExpandedFlag(this.state, this.flag);
            // Reached by kind 3 and by any value outside 0 to 2, such as -1.
            default:
                return ExpandableListItemKt.toggleExpandedState(this.state, this.flag);
        }
    }
}
