/*
 * Packs the arguments for one of two three-argument content callbacks: kind 0 draws the user
 * dropdown content and kind 1 draws the rectangular device tile. Both constructors write into the
 * same generically typed fields, but each slot has a different meaning per kind. invoke casts each
 * slot back before the call. The three invoke arguments are cast to d0.x and z0.n_2 and unboxed to
 * int, then appended after the stored values.
 */
package app.lambdas;

import android.content.Context;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.home.HomeContentSize;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.presentation.controls.DeviceUserSelectorWidgetKt;

import z0.Q0_2;

// Kotlin: { renderDropdownContent(boolean, z0.c0_2, z0.c0_2, td.a, Context, UserViewModel, z0.c0_2, z0.c0_2, td.d_2, td.d_2); } or { renderRectangleDeviceTileContent(td.a, o3.H_2, UserDevice, UserDeviceItem, HomeRectCardContentSizes, boolean, Device, z0.c0_2, Q0_2, HomeViewModel); }
public final class DeviceUserWidgetLambda implements td.g_2 {
    public final int kind;
    /**
     * callback and itemValue are declared Q0_2. The first constructor fills both with z0.c0_2
     * values; the second fills them with a z0.c0_2 and a Q0_2. Both branches pass them on without
     * a cast.
     */
    public final Q0_2 callback;
    public final boolean enabled;
    public final Q0_2 itemValue;
    public final td.a hostValue;
    /**
     * The six Object slots from deviceValue to stateProvider hold different types per kind. For
     * kind 0 they hold a Context, a UserViewModel, two z0.c0_2 and two td.d_2. For kind 1 they
     * hold an o3.H_2, a UserDevice, a UserDeviceItem, a HomeRectCardContentSizes, a Device and a
     * HomeViewModel.
     */
    public final Object deviceValue;
    public final Object userValue;
    public final Object modelValue;
    public final Object sizeValue;
    public final Object stateValue;
    public final Object stateProvider;

    /**
     * The two z0.c0_2 arguments after enabled go into callback and itemValue, and the later two go
     * into modelValue and sizeValue. Kind 0 then passes them in the same order
     * renderDropdownContent receives them.
     */
    public DeviceUserWidgetLambda(boolean z, z0.c0_2 composeState, z0.c0_2 composeState2, td.a function0, Context context, UserViewModel userViewModel, z0.c0_2 accessControlState, z0.c0_2 accessControlState2, td.d_2 function1, td.d_2 function12) {
        this.kind = 0;
        this.enabled = z;
        this.callback = composeState;
        this.itemValue = composeState2;
        this.hostValue = function0;
        this.deviceValue = context;
        this.userValue = userViewModel;
        this.modelValue = accessControlState;
        this.sizeValue = accessControlState2;
        this.stateValue = function1;
        this.stateProvider = function12;
    }

    /**
     * Here enabled is the sixth argument and callback takes the z0.c0_2 that follows device. The
     * field layout differs from the first constructor, but the default branch passes the fields
     * back in this constructor's parameter order.
     */
    public DeviceUserWidgetLambda(td.a function0, o3.H_2 screenState, UserDevice userDevice, UserDeviceItem userDeviceItem, HomeContentSize.HomeRectCardContentSizes homeRectCardContentSizes, boolean z, Device device, z0.c0_2 accessControlState, Q0_2 composeState, HomeViewModel homeViewModel) {
        this.kind = 1;
        this.hostValue = function0;
        this.deviceValue = screenState;
        this.userValue = userDevice;
        this.modelValue = userDeviceItem;
        this.sizeValue = homeRectCardContentSizes;
        this.enabled = z;
        this.stateValue = device;
        this.callback = accessControlState;
        this.itemValue = composeState;
        this.stateProvider = homeViewModel;
    }

    @Override // td.g_2
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Each branch casts obj to d0.x and obj2 to z0.n_2 and unboxes obj3; a null obj3 throws
        // NullPointerException. All three are appended after the stored fields.
        switch (this.kind) {
            case 0:
                d0.x accessControlScope = (d0.x) obj;
                z0.n_2 composer = (z0.n_2) obj2;
                int intValue = (Integer) obj3;
                return DeviceUserSelectorWidgetKt.renderDropdownContent(this.enabled, this.callback, this.itemValue, this.hostValue, (Context) this.deviceValue, (UserViewModel) this.userValue, (z0.c0_2) this.modelValue, (z0.c0_2) this.sizeValue, (td.d_2) this.stateValue, (td.d_2) this.stateProvider, accessControlScope, composer, intValue);
            // Any kind other than 0 lands here. Only the second constructor sets a non-zero kind,
            // so the casts match its stored types.
            default:
                d0.x accessControlScope2 = (d0.x) obj;
                z0.n_2 composer2 = (z0.n_2) obj2;
                int intValue2 = (Integer) obj3;
                return HomeWidgetsKt.renderRectangleDeviceTileContent(this.hostValue, (o3.H_2) this.deviceValue, (UserDevice) this.userValue, (UserDeviceItem) this.modelValue, (HomeContentSize.HomeRectCardContentSizes) this.sizeValue, this.enabled, (Device) this.stateValue, this.callback, this.itemValue, (HomeViewModel) this.stateProvider, accessControlScope2, composer2, intValue2);
        }
    }
}
