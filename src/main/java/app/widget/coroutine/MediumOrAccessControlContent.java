/*
 * One class serves two unrelated bodies: the medium widget's power buttons and the access-control
 * screen's user list cards. Each constructor fixes variant and fills the two Object fields with
 * differently typed values. invoke casts them back before forwarding them with its three call
 * arguments. The constructor used decides both those casts and the scope type the caller must pass
 * first: t_2 for the power buttons, x for the user list.
 */
package app.widget.coroutine;

import O2.a;

import W2.t_2;

import com.ixleto.iot.presentation.appwidget.widget.MediumDeviceWidgetKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;

import d0.x;

import java.util.List;

import td.g_2;

import z0.c0_2;
import z0.n_2;

public final class MediumOrAccessControlContent implements g_2 {
    // Selects which composable body invoke() delegates to.
    public final int variant;
    /**
     * Holds a value of type a under the first constructor and a List under the second; invoke
     * casts it according to variant.
     */
    public final Object leadingValue;
    public final boolean isLocked;
    public final boolean isActive;
    /**
     * Holds a value of type a or a c0_2, matching the constructor used.
     */
    public final Object trailingValue;

    /**
     * Sets variant to 0. The field is final, so the object stays on the power-button path for
     * life.
     */
    public MediumOrAccessControlContent(boolean isLocked, a leadingColor, boolean isActive, a trailingColor) {
        this.variant = 0;
        this.isLocked = isLocked;
        this.leadingValue = leadingColor;
        this.isActive = isActive;
        this.trailingValue = trailingColor;
    }

    /**
     * Sets variant to 1, which invoke handles in its default branch.
     */
    public MediumOrAccessControlContent(List list, boolean isLocked, boolean isActive, c0_2 accessControlState) {
        this.variant = 1;
        this.leadingValue = list;
        this.isLocked = isLocked;
        this.isActive = isActive;
        this.trailingValue = accessControlState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                t_2 appWidgetRowScope = (t_2) obj;
                n_2 composer = (n_2) obj2;
                int intValue = ((Integer) obj3).intValue();
                return MediumDeviceWidgetKt.renderPowerButtons(this.isLocked, (a) this.leadingValue, this.isActive, (a) this.trailingValue, appWidgetRowScope, composer, intValue);
            default:
                x accessControlScope = (x) obj;
                n_2 composer2 = (n_2) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                return AccessControlScreenKt.userListCards((List) this.leadingValue, this.isLocked, this.isActive, (c0_2) this.trailingValue, accessControlScope, composer2, intValue2);
        }
    }
}
