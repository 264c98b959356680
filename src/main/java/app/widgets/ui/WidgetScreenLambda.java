/*
 * One-argument callback that binds a single state holder. On each call it hands that holder,
 * together with the call argument, to one of twenty-five handler functions spread across widget,
 * screen and activity code. The handler is chosen by the kind code fixed at construction. The
 * argument is cast to whatever type the chosen handler takes, so each creator must pair a kind
 * with a matching argument type or the cast throws ClassCastException. This lets one class serve
 * many call sites that differ only in their handler.
 */
package app.widgets.ui;

import R0.NodeEvent;

import V0.ComposeRuntimeUtils;

import W4.GraphEntry;

import android.content.Context;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.recipes.search.SearchRecipesWidgetKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.devices.CodeScannerScreenKt;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.widgets.GraphWidgetKt;
import com.gardaria.core.widgets.TextWidgetsKt;
import com.gardaria.core.widgets.buttons.TransparentButtonKt;
import com.gardaria.core.widgets.buttons.TransparentOutlinedButtonKt;
import com.gardaria.core.widgets.layouts.CardListItemsKt;
import com.gardaria.core.widgets.searchView.SearchBarKt;
import com.gardaria.transport.core.models.MacAddress;

import h5.SettingsEntry;

import i1.MeasuredLayout;

import td.Function1;

import z0.AccessControlState;
import z0.UiEvent;

public final class WidgetScreenLambda implements Function1 {
    public final int kind;
    /**
     * Passed as the first argument to every handler; the callback itself never reads or writes it.
     */
    public final AccessControlState state;

    public WidgetScreenLambda(AccessControlState accessControlState, int kind) {
        this.kind = kind;
        this.state = accessControlState;
    }

    @Override // td.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        AccessControlState accessControlState = this.state;
        // Kinds 0 to 23 each map to one handler. Any other value, including negatives, falls to
        // MainActivity.r with a MacAddress argument.
        switch (kind) {
            case 0:
                return GraphWidgetKt.d(accessControlState, (GraphEntry) obj);
            case 1:
                return GraphWidgetKt.f(accessControlState, (Context) obj);
            case 2:
                // Kinds 2 to 4 share the ComposeRuntimeUtils argument type and differ only in
                // which TextWidgetsKt function they call.
                return TextWidgetsKt.h(accessControlState, (ComposeRuntimeUtils) obj);
            case 3:
                return TextWidgetsKt.c(accessControlState, (ComposeRuntimeUtils) obj);
            case 4:
                return TextWidgetsKt.b(accessControlState, (ComposeRuntimeUtils) obj);
            case 5:
                return TransparentButtonKt.a(accessControlState, (NodeEvent) obj);
            case 6:
                return TransparentOutlinedButtonKt.k(accessControlState, (MeasuredLayout) obj);
            case 7:
                return TransparentOutlinedButtonKt.i(accessControlState, (MeasuredLayout) obj);
            case 8:
                return CardListItemsKt.m(accessControlState, (NodeEvent) obj);
            case 9:
                return CardListItemsKt.t(accessControlState, (NodeEvent) obj);
            case 10:
                return SearchRecipesWidgetKt.a(accessControlState, (NodeEvent) obj);
            case 11:
                return SearchBarKt.b(accessControlState, (MeasuredLayout) obj);
            case 12:
                return SearchBarKt.k(accessControlState, (NodeEvent) obj);
            case 13:
                // The argument arrives boxed and is unboxed here, so a null Long throws
                // NullPointerException rather than ClassCastException.
                return ScheduleEditorScreenKt.v(accessControlState, ((Long) obj).longValue());
            case 14:
                return DeviceSettingsScreenKt.g(accessControlState, (SettingsEntry) obj);
            case 15:
                return NotificationSettingsScreenKt.f(accessControlState, (String) obj);
            case 16:
                // The same unboxing rule applies to this Boolean argument.
                return AddDeviceScreenKt.r(accessControlState, ((Boolean) obj).booleanValue());
            case 17:
                return CodeScannerScreenKt.e(accessControlState, (UiEvent) obj);
            case 18:
                return CodeScannerScreenKt.d(accessControlState, (Context) obj);
            case 19:
                // Kinds 19 to 22 all take a UserDeviceItem. A wrong kind among them therefore
                // passes the cast silently but calls a different HomeScreenKt handler.
                return HomeScreenKt.B(accessControlState, (UserDeviceItem) obj);
            case 20:
                return HomeScreenKt.j(accessControlState, (UserDeviceItem) obj);
            case 21:
                return HomeScreenKt.f0(accessControlState, (UserDeviceItem) obj);
            case 22:
                return HomeScreenKt.h0(accessControlState, (UserDeviceItem) obj);
            case 23:
                return HomeWidgetsKt.C(accessControlState, (NodeEvent) obj);
            default:
                return MainActivity.r(accessControlState, (MacAddress) obj);
        }
    }
}
