/*
 * Three-argument callback that holds the activity, two flags, the view model, several states, an
 * entry map, text, context and navigation controller, and passes them all with its call arguments
 * to notificationSettingsContent.
 */
package dispatch;

import android.content.Context;

import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.settings.notifications.DeviceNotificationsScreenKt;

import d0.s_2;

import java.util.LinkedHashMap;
import java.util.Map;

import o3.H_2;

import td.Function3;

import z0.Composer;
import z0.Q0_2;
import z0.c0_2;

public final class NotificationsContentLambda implements Function3 {
    public final MainActivity activity;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final DeviceNotificationsViewModel viewModel;
    public final Q0_2 firstState;
    public final Map entries;
    public final String text;
    public final Q0_2 secondState;
    public final Context context;
    public final Q0_2 thirdState;
    public final H_2 navController;
    public final c0_2 mutableState;
    public final Q0_2 fourthState;

    /**
     * The c0_2 arguments can be stored in Q0_2 fields only because c0_2 is assignable to Q0_2,
     * while mutableState keeps its c0_2 type. The LinkedHashMap is kept as a plain Map, and its
     * entries still iterate in insertion order.
     */
    public NotificationsContentLambda(MainActivity mainActivity, boolean firstFlag, boolean secondFlag, DeviceNotificationsViewModel deviceNotificationsViewModel, c0_2 firstState, LinkedHashMap linkedHashMap, String text, c0_2 secondState, Context context, c0_2 thirdState, H_2 navController, c0_2 mutableState, c0_2 fourthState) {
        this.activity = mainActivity;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.viewModel = deviceNotificationsViewModel;
        this.firstState = firstState;
        this.entries = linkedHashMap;
        this.text = text;
        this.secondState = secondState;
        this.context = context;
        this.thirdState = thirdState;
        this.navController = navController;
        this.mutableState = mutableState;
        this.fourthState = fourthState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The stored values are passed in the order the fields are declared, followed by the call
        // arguments cast to s_2 and Composer and an Integer unboxed to int; a null third argument
        // throws when unboxed.
        return DeviceNotificationsScreenKt.notificationSettingsContent(this.activity, this.firstFlag, this.secondFlag, this.viewModel, this.firstState, this.entries, this.text, this.secondState, this.context, this.thirdState, this.navController, this.mutableState, this.fourthState, (s_2) obj, (Composer) obj2, ((Integer) obj3).intValue());
    }
}
