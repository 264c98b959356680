/*
 * Holds the captured values for three unrelated content functions in one class, using Object
 * fields that each constructor fills with different types and that invoke casts back according to
 * the kind. Each constructor sets a fixed kind (0, 1 or 2), so the overload used at creation
 * decides which function runs and how every field is read. The field names fit the kind 2
 * arguments; for kinds 0 and 1 the same fields carry other values. Any new constructor or branch
 * must keep the constructor and the casts in invoke in step.
 */
package app.compose.lambdas2;

import Z.S_2;

import com.ixleto.iot.presentation.auth.sign_in.InputAuthKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.domain.auth.entities.Initiation;
import com.gardaria.core.widgets.layouts.LazyColumnRecordingKt;

import d0.U_2;

import f0.C_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import o3.H_2;

public final class ItemBoundDispatcher implements Function2 {

    public final /* synthetic */ int kind;
    /**
     * Shared Object slots whose runtime type depends on kind; a mismatch between what a
     * constructor stores and what invoke casts shows up only as ClassCastException when invoke
     * runs.
     */
    public final /* synthetic */ Object item;
    public final /* synthetic */ Object settingsModel;
    public final /* synthetic */ Object deviceModel;
    public final /* synthetic */ Object info;
    public final /* synthetic */ Object device;
    public final /* synthetic */ Object userDevice;
    public final /* synthetic */ M0.s_2 layoutState;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ boolean compact;
    public final /* synthetic */ int width;
    public final /* synthetic */ int height;

    /**
     * Kind 0 layout: item holds the Initiation, settingsModel the text, deviceModel the change
     * callback, info the action, device the R0.h_2 value and userDevice the R0.s_2 value.
     */
    public /* synthetic */ ItemBoundDispatcher(M0.s_2 layoutState, Initiation initiation, String text, boolean enabled, Function1 onChange, Function0 onAction, R0.h_2 host, R0.s_2 requester, boolean compact, int width, int height) {
        this.kind = 0;
        this.layoutState = layoutState;
        this.item = initiation;
        this.settingsModel = text;
        this.enabled = enabled;
        this.deviceModel = onChange;
        this.info = onAction;
        this.device = host;
        this.userDevice = requester;
        this.compact = compact;
        this.width = width;
        this.height = height;
    }

    /**
     * In every branch the second argument is unboxed from Integer before the call, so it must be a
     * non-null Integer.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        boolean compact = this.compact;
        M0.s_2 layoutState = this.layoutState;
        int width = this.width;
        Object settingsModel = this.settingsModel;
        boolean enabled = this.enabled;
        Object device = this.device;
        Object info = this.info;
        Object item = this.item;
        Object userDevice = this.userDevice;
        Object deviceModel = this.deviceModel;
        // Each case casts the shared slots back in its own order. For instance, kind 1 passes
        // compact before the Function1 held in deviceModel, while kind 2 passes enabled after
        // userDevice.
        switch (kind) {
            case 0:
                return InputAuthKt.initiationInputContent(layoutState, (Initiation) item, (String) settingsModel, enabled, (Function1) deviceModel, (Function0) info, (R0.h_2) device, (R0.s_2) userDevice, compact, width, this.height, (z0.n_2) composer, ((Integer) changed).intValue());
            case 1:
                return LazyColumnRecordingKt.recomposeLazyColumnRecording(layoutState, (C_2) item, (U_2) settingsModel, enabled, (d0.g_2) info, (M0.d_2) device, (S_2) userDevice, compact, (Function1) deviceModel, width, this.height, (z0.n_2) composer, ((Integer) changed).intValue());
            default:
                return DeviceSettingsScreenKt.settingsLayoutItemContent(layoutState, (DeviceLayoutItem) item, (DeviceSettingsViewModel) settingsModel, (DeviceViewModel) deviceModel, (H_2) info, (Device) device, (UserDevice) userDevice, enabled, compact, width, this.height, (z0.n_2) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Kind 1 layout: item holds C_2, settingsModel U_2, info d0.g_2, device M0.d_2, userDevice S_2
     * and deviceModel the content Function1, matching the casts in case 1.
     */
    public /* synthetic */ ItemBoundDispatcher(M0.s_2 layoutState, C_2 listState, U_2 contentPadding, boolean enabled, d0.g_2 arrangement, M0.d_2 alignment, S_2 behavior, boolean compact, Function1 content, int width, int height) {
        this.kind = 1;
        this.layoutState = layoutState;
        this.item = listState;
        this.settingsModel = contentPadding;
        this.enabled = enabled;
        this.info = arrangement;
        this.device = alignment;
        this.userDevice = behavior;
        this.compact = compact;
        this.deviceModel = content;
        this.width = width;
        this.height = height;
    }

    /**
     * Kind 2 is the only layout in which every slot holds what its name says; invoke reaches it
     * through the default branch.
     */
    public /* synthetic */ ItemBoundDispatcher(M0.s_2 layoutState, DeviceLayoutItem deviceLayoutItem, DeviceSettingsViewModel deviceSettingsViewModel, DeviceViewModel deviceViewModel, H_2 screenState, Device device, UserDevice userDevice, boolean enabled, boolean compact, int width, int height) {
        this.kind = 2;
        this.layoutState = layoutState;
        this.item = deviceLayoutItem;
        this.settingsModel = deviceSettingsViewModel;
        this.deviceModel = deviceViewModel;
        this.info = screenState;
        this.device = device;
        this.userDevice = userDevice;
        this.enabled = enabled;
        this.compact = compact;
        this.width = width;
        this.height = height;
    }
}
