package app.lambdas;

import app.compose.screen.ScreenState;
import app.compose.state.AccessControlState;
import app.compose.state.ProgressValueState;
import app.compose.theme.NavState;
import app.coroutines.CoroutineScope;
import app.functions.ComposeLauncher;
import app.functions.Function0;

import android.content.Context;
import android.net.Uri;

import com.ixleto.iot.presentation.profile.edit.EditBodyScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.device.StartFirmwareUpdate;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.FirmwareType;
import com.gardaria.core.data.model.Limit;
import com.gardaria.core.domain.uitest.UiTestActionRecorder;
import com.gardaria.core.presentation.controls.SliderWidgetKt;

import java.util.List;

import androidx.lifecycle.u;

/**
 * Runs one deferred call over eight captured values held in untyped slots. What each slot holds
 * depends on mode, so every constructor must fill the slots in the order invoke() casts them back.
 */
public final class DeferredScreenAction implements Function0 {
    // picks which wrapped call invoke() forwards to
    public final int mode;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object device;
    public final Object text;
    public final Object layoutItem;
    public final Object recorder;
    public final Object callback;

    /**
     * Mode 0: the slot order matches onManualSliderChanged, with updateState kept in device and
     * patternId in text.
     */
    public DeferredScreenAction(Limit limit, List values, ProgressValueState pos, String patternId, HandleDeviceLayoutItemAction updateState, DeviceLayoutItem label, UiTestActionRecorder session, AccessControlState callback) {
        this.mode = 0;
        this.primary = limit;
        this.secondary = values;
        this.tertiary = pos;
        this.text = patternId;
        this.device = updateState;
        this.layoutItem = label;
        this.recorder = session;
        this.callback = callback;
    }

    /**
     * Mode 2: the first argument goes into callback, which saveBody receives first; the remaining
     * arguments fill primary through recorder in order.
     */
    public DeferredScreenAction(AccessControlState type, AccessControlState lambda, CoroutineScope max, AccessControlState limit, ScreenState controls, NavState pos, Context deviceLayoutItemAction, UserViewModel commands) {
        this.mode = 2;
        this.callback = type;
        this.primary = lambda;
        this.secondary = max;
        this.tertiary = limit;
        this.text = controls;
        this.device = pos;
        this.layoutItem = deviceLayoutItemAction;
        this.recorder = commands;
    }

    /**
     * Mode 1: recorder is kept in device and patternId in text, in the order startFirmwareUpdate
     * expects them.
     */
    public DeferredScreenAction(DeviceViewModel pos, Context label, u callback, UserDevice recorder, String patternId, Uri limit, FirmwareType lambda, ComposeLauncher type) {
        this.mode = 1;
        this.primary = pos;
        this.secondary = label;
        this.tertiary = callback;
        this.device = recorder;
        this.text = patternId;
        this.layoutItem = limit;
        this.recorder = lambda;
        this.callback = type;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Object obj = this.primary;
        Object obj2 = this.secondary;
        Object obj3 = this.tertiary;
        Object obj4 = this.text;
        Object obj5 = this.device;
        Object obj6 = this.layoutItem;
        Object obj7 = this.recorder;
        Object obj8 = this.callback;
        // Any mode other than 0 or 1 reaches saveBody, so a new mode needs its own case before the
        // default.
        switch (mode) {
            case 0:
                return SliderWidgetKt.onManualSliderChanged((Limit) obj, (List) obj2, (ProgressValueState) obj3, (String) obj4, (HandleDeviceLayoutItemAction) obj5, (DeviceLayoutItem) obj6, (UiTestActionRecorder) obj7, (AccessControlState) obj8);
            case 1:
                // obj5 (device) is passed before obj4 (text) here. Swapping them would hand the
                // UserDevice to the String parameter and fail the cast.
                return StartFirmwareUpdate.startFirmwareUpdate((DeviceViewModel) obj, (Context) obj2, (u) obj3, (UserDevice) obj5, (String) obj4, (Uri) obj6, (FirmwareType) obj7, (ComposeLauncher) obj8);
            default:
                return EditBodyScreenKt.saveBody((AccessControlState) obj8, (AccessControlState) obj, (CoroutineScope) obj2, (AccessControlState) obj3, (ScreenState) obj4, (NavState) obj5, (Context) obj6, (UserViewModel) obj7);
        }
    }
}
