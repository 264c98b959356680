/*
 * Function2 that captures the nine arguments of one of two composable screens, plus a
 * changed-flags int, and replays them when it is called with a Composer and an Integer. The fields
 * are typed loosely, as Object or Function, so both screens can share one class. invoke casts each
 * field back to the parameter type that the chosen screen expects. Nothing checks the types at
 * construction, so a mismatch between the variant and the captured values shows up only at invoke,
 * as a ClassCastException.
 */
package app.ui.lambdas2;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.device.manual.DeviceManualScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme;
import com.gardaria.core.presentation.map.drawing.MapTheme;

import ed.Function;

import o3.H_2;

import td.Function0;
import td.Function2;
import td.Function3;
import td.d_2;
import td.j_2;

import z0.Composer;

public final class DeviceScreenLambda implements Function2 {
    // selects which call this lambda forwards to
    public final int variant;
    /**
     * Holds a String for variant 0 and an H_2 for every other variant.
     */
    public final Object subject;
    public final Object primaryModel;
    /**
     * Holds a byte[] for variant 0 and a UserViewModel otherwise.
     */
    public final Object content;
    public final Object secondaryModel;
    public final Object handler;

    /**
     * The three callback fields are cast to Function0 for variant 0 and to d_2 otherwise.
     */
    public final Function firstCallback;

    public final Function secondCallback;

    public final Function thirdCallback;

    public final Object extra;

    /**
     * Passed through unchanged as the screen's own changed-flags argument, ahead of the Composer
     * and the int taken from p2.
     */
    public final int changedFlags;

    public DeviceScreenLambda(Object subject, Object primaryModel, Object content, Object secondaryModel, Object handler, Function firstCallback, Function secondCallback, Function thirdCallback, Object extra, int changedFlags, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.primaryModel = primaryModel;
        this.content = content;
        this.secondaryModel = secondaryModel;
        this.handler = handler;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.extra = extra;
        this.changedFlags = changedFlags;
    }

    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0:
                // Field order matches the callee's parameter order. p2 is unboxed with intValue,
                // so a null Integer throws NullPointerException here.
                return MapScreenKt.userDeviceMapContent((String) this.subject, (MapObjectsTheme) this.primaryModel, (byte[]) this.content, (MapTheme) this.secondaryModel, (Function3) this.handler, (Function0) this.firstCallback, (Function0) this.secondCallback, (Function0) this.thirdCallback, (UserDeviceItem) this.extra, this.changedFlags, (Composer) p1, ((Integer) p2).intValue());
            default:
                return DeviceManualScreenKt.deviceManualScreenContent((H_2) this.subject, (DeviceViewModel) this.primaryModel, (UserViewModel) this.content, (HistoryViewModel) this.secondaryModel, (HandleDeviceLayoutItemAction) this.handler, (d_2) this.firstCallback, (d_2) this.secondCallback, (d_2) this.thirdCallback, (j_2) this.extra, this.changedFlags, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
