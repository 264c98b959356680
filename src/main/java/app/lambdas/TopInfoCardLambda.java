/*
 * Bundles the arguments of two card-style widget calls and forwards them when invoked with two
 * values. Kind 0 builds a top info layout item widget from device data, and kind 1 re-renders a
 * card button item. The generically typed fields are reused with unrelated meanings per kind. Each
 * branch therefore casts every slot back to the type its constructor stored.
 */
package app.lambdas;

import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.controls.TopInfoControlsKt;
import com.gardaria.core.widgets.layouts.CardListItemsKt;

import java.io.Serializable;

import z0.Q0_2;

// Kotlin: { createTopInfoLayoutItemWidget(DeviceLayoutItem, M0.s_2, Q0_2, Q0_2, Device, td.k_2, td.k_2, UserViewModel, long, int, int, z0.n_2, int); } or { rerenderCardButtonItem(M0.s_2, String, X0.c_2, Y0.f_2, X0.c_2, Y0.f_2, T0.q_2, long, td.a, int, int, z0.n_2, int); }
public final class TopInfoCardLambda implements td.f_2 {
    public final int kind;
    public final M0.s_2 modifier;
    public final int sizeOne;
    public final int sizeTwo;
    /**
     * shape, styleTwo, paintOne, onClick, styleOne and paintTwo are Object slots. For kind 0 they
     * carry the two states, the device, two td.k_2 values and the UserViewModel. For kind 1 they
     * carry the X0.c_2, Y0.f_2, T0.q_2 and td.a values.
     */
    public final Object shape;
    public final Object styleTwo;
    public final Object paintOne;
    public final Object onClick;
    public final Object styleOne;
    public final long timeValue;
    /**
     * Declared Serializable so it can hold both a DeviceLayoutItem and a String. The first
     * constructor's assignment compiles, so DeviceLayoutItem must be Serializable.
     */
    public final Serializable text;
    public final Object paintTwo;

    /**
     * Sets kind 0. Here the device lands in styleTwo and the UserViewModel in onClick, so those
     * field names do not describe their contents for this kind.
     */
    public TopInfoCardLambda(DeviceLayoutItem deviceLayoutItem, M0.s_2 screenScope, Q0_2 composeState, Q0_2 composeState2, Device device, td.k_2 composeLauncher, td.k_2 composeLauncher2, UserViewModel userViewModel, long j, int i, int i2) {
        this.kind = 0;
        this.text = deviceLayoutItem;
        this.modifier = screenScope;
        this.styleOne = composeState;
        this.paintOne = composeState2;
        this.styleTwo = device;
        this.paintTwo = composeLauncher;
        this.shape = composeLauncher2;
        this.onClick = userViewModel;
        this.timeValue = j;
        this.sizeOne = i;
        this.sizeTwo = i2;
    }

    /**
     * Sets kind 1. The td.a comes after the long and is stored in onClick, the slot the first
     * constructor uses for the UserViewModel.
     */
    public TopInfoCardLambda(M0.s_2 screenScope, String str, X0.c_2 addDeviceState, Y0.f_2 paintHolder, X0.c_2 addDeviceState2, Y0.f_2 paintHolder2, T0.q_2 colorBlend, long j, td.a function0, int i, int i2) {
        this.kind = 1;
        this.modifier = screenScope;
        this.text = str;
        this.styleOne = addDeviceState;
        this.paintOne = paintHolder;
        this.styleTwo = addDeviceState2;
        this.paintTwo = paintHolder2;
        this.shape = colorBlend;
        this.timeValue = j;
        this.onClick = function0;
        this.sizeOne = i;
        this.sizeTwo = i2;
    }

    @Override // td.f_2
    public final Object invoke(Object obj, Object obj2) {
        // Every branch casts obj to z0.n_2 and unboxes obj2, then appends them after the two size
        // ints.
        switch (this.kind) {
            case 0:
                z0.n_2 composer = (z0.n_2) obj;
                int intValue = (Integer) obj2;
                return TopInfoControlsKt.createTopInfoLayoutItemWidget((DeviceLayoutItem) this.text, this.modifier, (Q0_2) this.styleOne, (Q0_2) this.paintOne, (Device) this.styleTwo, (td.k_2) this.paintTwo, (td.k_2) this.shape, (UserViewModel) this.onClick, this.timeValue, this.sizeOne, this.sizeTwo, composer, intValue);
            // Any kind other than 0 reaches this branch. Only the second constructor sets kind 1,
            // which matches the String, X0.c_2 and Y0.f_2 casts.
            default:
                z0.n_2 composer2 = (z0.n_2) obj;
                int intValue2 = (Integer) obj2;
                return CardListItemsKt.rerenderCardButtonItem(this.modifier, (String) this.text, (X0.c_2) this.styleOne, (Y0.f_2) this.paintOne, (X0.c_2) this.styleTwo, (Y0.f_2) this.paintTwo, (T0.q_2) this.shape, this.timeValue, (td.a) this.onClick, this.sizeOne, this.sizeTwo, composer2, intValue2);
        }
    }
}
