/*
 * Three-argument callback that keeps captured arguments in shared fields and forwards them, with
 * its three call arguments, to a notification sound card function or to the device tests body. The
 * nine-argument constructor takes variant from its last argument and is meant for the two sound
 * card functions. The eight-argument constructor fixes variant 2 for the tests body.
 */
package dispatch;

import android.content.Context;

import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel;
import com.ixleto.iot.presentation.device.settings.notifications.DeviceNotificationsScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;

import d0.s_2;
import d0.x;

import java.util.List;
import java.util.Map;

import f0.c_2;

import o3.H_2;

import td.Function3;

import z0.Composer;
import z0.Q0_2;
import z0.c0_2;

public final class TestsScreenLambda implements Function3 {
    public final int variant;
    public final Object items;
    public final boolean flag;
    public final String text;
    public final Context context;
    public final Object owner;
    public final Q0_2 state;
    public final Object lookup;
    public final Object extra;

    /**
     * Here items holds the list, owner the view model, and lookup and extra two c0_2 states; state
     * is kept in a Q0_2 field and cast back to c0_2 for the tests body.
     */
    public TestsScreenLambda(Context context, DeviceTestViewModel deviceTestViewModel, String text, List list, c0_2 state, c0_2 firstState, c0_2 secondState, boolean flag) {
        this.variant = 2;
        this.items = list;
        this.flag = flag;
        this.text = text;
        this.context = context;
        this.owner = deviceTestViewModel;
        this.state = state;
        this.lookup = firstState;
        this.extra = secondState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Variants 0 and 1 pass the same stored values and differ only in the function called and
        // whether the first call argument is cast to x or to c_2.
        switch (this.variant) {
            case 0:
                return DeviceNotificationsScreenKt.notificationSoundCardContent((Q0_2) this.items, (Map) this.lookup, this.text, this.context, this.flag, (H_2) this.extra, (Q0_2) this.owner, this.state, (x) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 1:
                return DeviceNotificationsScreenKt.notificationSoundCard((Q0_2) this.items, (Map) this.lookup, this.text, this.context, this.flag, (H_2) this.extra, (Q0_2) this.owner, this.state, (c_2) obj, (Composer) obj2, ((Integer) obj3).intValue());
            default:
                return DeviceTestsScreenKt.invokeDeviceTestsBody((List) this.items, this.flag, this.text, this.context, (DeviceTestViewModel) this.owner, (c0_2) this.state, (c0_2) this.lookup, (c0_2) this.extra, (s_2) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }

    /**
     * Here items and owner hold Q0_2 states, lookup the map and extra the navigation controller;
     * invoke casts them back to these types for variants 0 and 1.
     */
    public TestsScreenLambda(Q0_2 items, Map map, String text, Context context, boolean flag, H_2 navController, Q0_2 firstState, Q0_2 secondState, int variant) {
        this.variant = variant;
        this.items = items;
        this.lookup = map;
        this.text = text;
        this.context = context;
        this.flag = flag;
        this.extra = navController;
        this.owner = firstState;
        this.state = secondState;
    }
}
