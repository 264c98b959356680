/*
 * Packs the thirteen captured values of one of two content blocks into a single Function3. Its
 * invoke supplies the three remaining arguments: an x, an n_2 and an Integer. The first
 * constructor sets kind 0 and stores time range picker inputs; the second sets kind 1 and stores
 * home tile inputs. Most fields are typed Object so both sets share storage, and one field holds
 * unrelated data per kind: callback is a Function3 for kind 0 but a HomeContentCurrentSizes for
 * kind 1. invoke casts each field back according to kind, so a field has to be read with the
 * meaning its constructor gave it.
 */
package app.timepicker.lambdas;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.home.HomeContentSize;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.presentation.widgets.timepicker.PickerViewMode;
import com.gardaria.core.presentation.widgets.timepicker.TimeRangePickerDialogKt;

import Fd.D_2;

import d0.x;

import f0.C_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import o3.H_2;

import z0.Q0_2;
import z0.c0_2;
import z0.n_2;

public final class PickerInvoker3 implements Function3 {
    // 0 -> TimeRangePickerDialogKt.timeRangePickerContent
    // otherwise -> HomeWidgetsKt.renderSquareDeviceTileContent
    public final int kind;
    /**
     * Each Object slot's content depends on kind. The two constructors show what each slot holds.
     */
    public final Object callback;
    public final Object mode;
    public final Object secondCallback;
    public final Object state;
    public final Object content;
    public final Object argument;
    public final Object owner;
    public final Function0 action;
    public final Object source;
    public final boolean enabled;
    public final Q0_2 scope;
    public final Object extra;
    public final String label;


    /**
     * Kind 0 constructor. invoke hands these values to timeRangePickerContent in this same
     * parameter order.
     */
    public PickerInvoker3(
            final String label,
            final PickerViewMode mode,
            final D_2 source,
            final Function3 callback,
            final boolean enabled,
            final Function3 secondCallback,
            final C_2 state,
            final Q0_2 scope,
            final c0_2 content,
            final C_2 argument,
            final Function3 owner,
            final Function0 action,
            final Function1 extra
    ) {
        this.kind = 0;
        this.label = label;
        this.mode = mode;
        this.source = source;
        this.callback = callback;
        this.enabled = enabled;
        this.secondCallback = secondCallback;
        this.state = state;
        this.scope = scope;
        this.content = content;
        this.argument = argument;
        this.owner = owner;
        this.action = action;
        this.extra = extra;
    }

    /**
     * Kind 1 constructor. Field names don't describe the values here: owner holds a UserViewModel,
     * state a HomeViewModel and content a Device. invoke passes them to
     * renderSquareDeviceTileContent in this parameter order.
     */
    public PickerInvoker3(
            final Function0 action,
            final H_2 mode,
            final UserDevice source,
            final HomeContentSize.HomeContentCurrentSizes callback,
            final UserDeviceItem secondCallback,
            final c0_2 scope,
            final UserViewModel owner,
            final HomeViewModel state,
            final Q0_2 argument,
            final boolean enabled,
            final Device content,
            final Q0_2 extra,
            final String label
    ) {
        this.kind = 1;
        this.action = action;
        this.mode = mode;
        this.source = source;
        this.callback = callback;
        this.secondCallback = secondCallback;
        this.scope = scope;
        this.owner = owner;
        this.state = state;
        this.argument = argument;
        this.enabled = enabled;
        this.content = content;
        this.extra = extra;
        this.label = label;
    }

    /**
     * Called with the three trailing arguments each time the block runs. contentScope must be an
     * x, composer an n_2 and changed an Integer, or the casts below throw ClassCastException.
     */
    public final Object invoke(final Object contentScope, final Object composer, final Object changed) {
        switch (this.kind) {
            case 0:
                // All thirteen captured fields plus the three call arguments, sixteen values in
                // all, go to the picker content function.
                return TimeRangePickerDialogKt.timeRangePickerContent(this.label, (PickerViewMode)this.mode, (D_2)this.source, (Function3)this.callback, this.enabled, (Function3)this.secondCallback, (C_2)this.state, this.scope, (c0_2)this.content, (C_2)this.argument, (Function3)this.owner, this.action, (Function1)this.extra, (x)contentScope, (n_2)composer, (Integer)changed);
            default:
                // The home tile call has the same sixteen-value shape, reading Q0_2 values from
                // argument and extra and the label from the String slot.
                return HomeWidgetsKt.renderSquareDeviceTileContent(this.action, (H_2)this.mode, (UserDevice)this.source, (HomeContentSize.HomeContentCurrentSizes)this.callback, (UserDeviceItem)this.secondCallback, this.scope, (UserViewModel)this.owner, (HomeViewModel)this.state, (Q0_2)this.argument, this.enabled, (Device)this.content, (Q0_2)this.extra, this.label, (x)contentScope, (n_2)composer, (Integer)changed);
        }
    }
}
