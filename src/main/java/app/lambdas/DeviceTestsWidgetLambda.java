/*
 * Bundles the arguments for one of two widget calls and forwards them when invoked with two
 * values. Kind 0 renders the user selector from a UserViewModel, and any other kind renders a
 * device test item. The fields are shared between the two uses and typed as Object or ed.f_2, then
 * cast back in invoke. What each field means therefore depends on which constructor filled it.
 */
package app.lambdas;

import com.ixleto.iot.application.profile.devicetest.DeviceTestItemState;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.presentation.controls.DeviceUserSelectorWidgetKt;

// Kotlin: { renderDeviceUserSelectorWidget(UserViewModel, boolean, M0.s_2, td.d_2, td.d_2, td.a, int, int, z0.n_2, int); } or { invokeTestItemStateWidget(M0.s_2, DeviceTestItemState, boolean, td.a, td.a, td.a, int, int, z0.n_2, int); }
public final class DeviceTestsWidgetLambda implements td.f_2 {
    public final int kind;
    public final M0.s_2 state;
    public final boolean enabled;
    /**
     * Holds a UserViewModel for kind 0 and a DeviceTestItemState for kind 1. Each branch casts it
     * to the type it expects.
     */
    public final Object deviceState;
    public final int sizeOne;
    public final td.a onTap;
    /**
     * leftAction and rightAction hold td.d_2 values from the first constructor and td.a values
     * from the second. Their declared type ed.f_2 accepts both, and each branch casts them back.
     */
    public final ed.f_2 leftAction;
    public final ed.f_2 rightAction;
    public final int sizeTwo;

    public DeviceTestsWidgetLambda(UserViewModel userViewModel, boolean z, M0.s_2 screenScope, td.d_2 function1, td.d_2 function12, td.a function0, int i, int i2) {
        this.kind = 0;
        this.deviceState = userViewModel;
        this.enabled = z;
        this.state = screenScope;
        this.leftAction = function1;
        this.rightAction = function12;
        this.onTap = function0;
        this.sizeOne = i;
        this.sizeTwo = i2;
    }

    /**
     * Sets kind 1, so its instances take the default branch. onTap receives the first of the three
     * td.a arguments, and the other two fill leftAction and rightAction.
     */
    public DeviceTestsWidgetLambda(M0.s_2 screenScope, DeviceTestItemState deviceTestItemState, boolean z, td.a function0, td.a function02, td.a function03, int i, int i2) {
        this.kind = 1;
        this.state = screenScope;
        this.deviceState = deviceTestItemState;
        this.enabled = z;
        this.onTap = function0;
        this.leftAction = function02;
        this.rightAction = function03;
        this.sizeOne = i;
        this.sizeTwo = i2;
    }

    @Override // td.f_2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            // Only the first constructor sets kind 0, so the UserViewModel and td.d_2 casts here
            // match what it stored.
            case 0:
                z0.n_2 composer = (z0.n_2) obj;
                int intValue = (Integer) obj2;
                return DeviceUserSelectorWidgetKt.renderDeviceUserSelectorWidget((UserViewModel) this.deviceState, this.enabled, this.state, (td.d_2) this.leftAction, (td.d_2) this.rightAction, this.onTap, this.sizeOne, this.sizeTwo, composer, intValue);
            // Reached by kind 1, which only the second constructor sets, so the
            // DeviceTestItemState and td.a casts match its fields.
            default:
                z0.n_2 composer2 = (z0.n_2) obj;
                int intValue2 = (Integer) obj2;
                return DeviceTestsScreenKt.invokeTestItemStateWidget(this.state, (DeviceTestItemState) this.deviceState, this.enabled, this.onTap, (td.a) this.leftAction, (td.a) this.rightAction, this.sizeOne, this.sizeTwo, composer2, intValue2);
        }
    }
}
