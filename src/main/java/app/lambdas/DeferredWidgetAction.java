package app.lambdas;

import app.compose.state.AccessControlState;
import app.compose.state.ComposeState;
import app.compose.state.ProgressValueState;
import app.compose.screen.ScreenState;
import app.coroutines.CoroutineScope;
import app.functions.Function0;
import app.functions.Function1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt$AddDeviceScreen$broadcastReceiver$1$1;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt$AddDeviceScreen$wifiCallback$1$1;
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.devices.AddDeviceViewModel;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.FieldItem;
import com.gardaria.core.data.model.Limit;
import com.gardaria.core.domain.uitest.UiTestActionRecorder;
import com.gardaria.core.presentation.controls.SliderWidgetKt;
import com.gardaria.core.ui.MainViewModel;

import java.util.List;

/**
 * Runs one deferred call over seven captured values in shared slots. What each slot holds depends
 * on mode, and modes 3 and 4 can only be set through the generic constructor.
 */
public final class DeferredWidgetAction implements Function0 {
    // picks which wrapped call invoke() forwards to
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final AccessControlState callback;
    public final Object handler;
    public final Object viewModel;

    /**
     * The mode is taken as given; this is the only way to build the network-listener and
     * community-test actions. Slot types must match that mode's casts in invoke(), or the call
     * throws ClassCastException.
     */
    public DeferredWidgetAction(AccessControlState type, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, int i) {
        this.mode = i;
        this.callback = type;
        this.first = p1;
        this.second = p2;
        this.third = p3;
        this.fourth = p4;
        this.handler = p5;
        this.viewModel = p6;
    }

    /**
     * Mode 0, gradient slider: layoutItem is kept in callback, size in handler and action in
     * viewModel.
     */
    public DeferredWidgetAction(Limit limit, List values, ProgressValueState pos, String patternId, AccessControlState layoutItem, Function1 size, UiTestActionRecorder action) {
        this.mode = 0;
        this.first = limit;
        this.second = values;
        this.third = pos;
        this.fourth = patternId;
        this.callback = layoutItem;
        this.handler = size;
        this.viewModel = action;
    }

    /**
     * Mode 1: controller goes into first, layoutItem (a recorder) into viewModel, and events into
     * handler, which is where renderUiTestSettings reads them.
     */
    public DeferredWidgetAction(AccessControlState type, MainViewModel controller, UiTestActionRecorder layoutItem, Context action, ScreenState size, AccessControlState value, AccessControlState events) {
        this.mode = 1;
        this.callback = type;
        this.first = controller;
        this.viewModel = layoutItem;
        this.second = action;
        this.third = size;
        this.fourth = value;
        this.handler = events;
    }

    /**
     * Mode 2: the Function0 named callback is kept in handler, and value (an AccessControlState)
     * is kept in callback.
     */
    public DeferredWidgetAction(DeviceLayoutItem label, FieldItem unit, FieldItem type, FieldItem max, Function0 callback, AccessControlState value, DeviceViewModel events) {
        this.mode = 2;
        this.first = label;
        this.second = unit;
        this.third = type;
        this.fourth = max;
        this.handler = callback;
        this.callback = value;
        this.viewModel = events;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Object obj = this.first;
        Object obj2 = this.second;
        Object obj3 = this.third;
        Object obj4 = this.fourth;
        Object obj5 = this.handler;
        Object obj6 = this.viewModel;
        AccessControlState accessControlState = this.callback;
        switch (mode) {
            case 0:
                return SliderWidgetKt.onGradientSliderChanged((Limit) obj, (List) obj2, (ProgressValueState) obj3, (String) obj4, accessControlState, (Function1) obj5, (UiTestActionRecorder) obj6);
            case 1:
                return UiTestSettingsScreenKt.renderUiTestSettings(accessControlState, (MainViewModel) obj, (UiTestActionRecorder) obj6, (Context) obj2, (ScreenState) obj3, (AccessControlState) obj4, (AccessControlState) obj5);
            case 2:
                return DeviceSettingsScreenKt.applyFieldItems((DeviceLayoutItem) obj, (FieldItem) obj2, (FieldItem) obj3, (FieldItem) obj4, (Function0) obj5, accessControlState, (DeviceViewModel) obj6);
            case 3:
                return AddDeviceScreenKt.handleNetworkListeners(accessControlState, (ConnectivityManager) obj, (NetworkRequest) obj2, (AddDeviceScreenKt$AddDeviceScreen$wifiCallback$1$1) obj3, (MainActivity) obj4, (AddDeviceScreenKt$AddDeviceScreen$broadcastReceiver$1$1) obj5, (AddDeviceViewModel) obj6);
            // Reached by mode 4 and by any other unmatched mode value.
            default:
                return CommunityTestWidgetKt.runCommunityTestAction(accessControlState, (AccessControlState) obj, (CoroutineScope) obj2, (ComposeState) obj3, (AccessControlState) obj4, (AccessControlState) obj5, (DeviceManager) obj6);
        }
    }
}
