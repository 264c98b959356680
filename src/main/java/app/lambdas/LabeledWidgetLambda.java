/*
 * Wraps the arguments of three labelled widget calls and forwards them when invoked with two
 * values. Kinds 0 and 1 share one constructor and the same field meanings: a label, a second
 * string, two flags and a td.d_2, sent to the switch item or the debug menu item. Kind 2 reuses
 * the slots for a modifier, a td.a action and a label, and calls the gradient button layout.
 */
package app.lambdas;

import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.device.page.ButtonPageWidgetKt;
import com.gardaria.core.presentation.controls.SwitchWidgetKt;

// Kotlin: { recomposeSwitchItem(String, String, boolean, boolean, td.d_2, int, int, z0.n_2, int); } or { recomposeDebugMenuItem(String, String, boolean, boolean, td.d_2, int, int, z0.n_2, int); } or { invokeGradientButtonLayout(M0.s_2, td.a, boolean, boolean, String, int, int, z0.n_2, int); }
public final class LabeledWidgetLambda implements td.f_2 {
    public final int kind;
    /**
     * Holds the second String for kinds 0 and 1 and the M0.s_2 modifier for kind 2, which is why
     * it is typed Object.
     */
    public final Object content;
    public final boolean flagTwo;
    public final int heightValue;
    public final String label;
    public final boolean flagOne;
    /**
     * Typed ed.f_2 so it can hold either the td.d_2 of the first constructor or the td.a of the
     * second. Each branch casts it back.
     */
    public final ed.f_2 action;
    public final int widthValue;

    /**
     * kind is the last argument. Passing 2 or any value other than 0 or 1 sends the instance to
     * the default branch. There, casting the stored String in content to M0.s_2 throws
     * ClassCastException.
     */
    public LabeledWidgetLambda(String str, String str2, boolean z, boolean z2, td.d_2 function1, int i, int i2, int i3) {
        this.kind = i3;
        this.label = str;
        this.content = str2;
        this.flagOne = z;
        this.flagTwo = z2;
        this.action = function1;
        this.widthValue = i;
        this.heightValue = i2;
    }

    /**
     * Fixes kind 2. The two trailing ints become widthValue and heightValue and are passed after
     * the flags and the label.
     */
    public LabeledWidgetLambda(M0.s_2 screenScope, td.a function0, boolean z, boolean z2, String str, int i, int i2) {
        this.kind = 2;
        this.content = screenScope;
        this.action = function0;
        this.flagOne = z;
        this.flagTwo = z2;
        this.label = str;
        this.widthValue = i;
        this.heightValue = i2;
    }

    @Override // td.f_2
    public final Object invoke(Object obj, Object obj2) {
        // Every branch casts obj to z0.n_2 and unboxes obj2. The two stored ints always come just
        // before them in the call.
        switch (this.kind) {
            case 0:
                z0.n_2 composer = (z0.n_2) obj;
                int intValue = (Integer) obj2;
                return SwitchWidgetKt.recomposeSwitchItem(this.label, (String) this.content, this.flagOne, this.flagTwo, (td.d_2) this.action, this.widthValue, this.heightValue, composer, intValue);
            case 1:
                z0.n_2 composer2 = (z0.n_2) obj;
                int intValue2 = (Integer) obj2;
                return DebugMenuScreenKt.recomposeDebugMenuItem(this.label, (String) this.content, this.flagOne, this.flagTwo, (td.d_2) this.action, this.widthValue, this.heightValue, composer2, intValue2);
            default:
                z0.n_2 composer3 = (z0.n_2) obj;
                int intValue3 = (Integer) obj2;
                return ButtonPageWidgetKt.invokeGradientButtonLayout((M0.s_2) this.content, (td.a) this.action, this.flagOne, this.flagTwo, this.label, this.widthValue, this.heightValue, composer3, intValue3);
        }
    }
}
