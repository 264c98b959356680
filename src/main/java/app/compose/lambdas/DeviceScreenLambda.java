/*
 * Bundles seven captured objects, a callback, an int and a selector into one immutable object that
 * serves as a two-argument Function2. On each invoke it forwards all of them, plus the two call
 * arguments, to one of two screen functions. The selector set at construction picks the target,
 * and each target casts the same fields to its own types, so callers must supply objects that
 * match the selector. The first call argument is cast to Composer, and the second is unboxed from
 * Integer and passed last.
 */
package app.compose.lambdas;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.manual.LayoutControlsScreenKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.management.adapters.HomeManagementAdapter;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.UserDeviceItem;

import screen.ScreenScope;
import state.ScreenState;

import functions.Function1;
import functions.Function2;
import functions.Function3;

import callback.ActionCallback;

import runtime.Composer;

public final class DeviceScreenLambda implements Function2 {
    public final int mode;
    public final Object first;
    // Selects which screen body this instance forwards to.
    public final int variant;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object second;
    public final Object seventh;
    public final ActionCallback callback;
    public final Object third;

    /**
     * Variant 0 casts the first five fields to ScreenScope and the callback to Function3. Any
     * other value, 1 for example, casts them to an activity, a state and view models, and casts
     * the callback to Function1. A field of the wrong type throws ClassCastException here, and a
     * null second argument throws NullPointerException when it is unboxed.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return HomeManagmentScreenKt.dropDeviceItemSlot((ScreenScope) this.first, (ScreenScope) this.second, (ScreenScope) this.third, (ScreenScope) this.fourth, (ScreenScope) this.fifth, (UserDeviceItem) this.sixth, (HomeManagementAdapter.ItemClickListener) this.seventh, (Function3) this.callback, this.mode, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return LayoutControlsScreenKt.recomposeLayoutControlsScreen((MainActivity) this.first, (ScreenState) this.second, (DeviceViewModel) this.third, (UserViewModel) this.fourth, (HistoryViewModel) this.fifth, (String) this.sixth, (HandleDeviceLayoutItemAction) this.seventh, (Function1) this.callback, this.mode, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Arguments are stored in order into first through seventh, then callback. The first int
     * becomes mode, which both targets receive just before the composer. The second int becomes
     * the selector.
     */
    public DeviceScreenLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, ActionCallback actionCallback, int i, int i2) {
        this.variant = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.sixth = obj6;
        this.seventh = obj7;
        this.callback = actionCallback;
        this.mode = i;
    }
}
