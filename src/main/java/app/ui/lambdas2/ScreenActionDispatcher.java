/*
 * Function0 that captures a single c0_2 state holder and, on invoke, passes it to one of thirty
 * handlers chosen by variant. The handlers belong to several screens: the map screen, UI test
 * settings, the device screen, the top device selector widget, access control and the network
 * state screen. Callers choose the action by number, so inserting or renumbering a case silently
 * changes what existing instances do.
 */
package app.ui.lambdas2;

import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreenKt;
import com.ixleto.iot.presentation.widgets.TopDeviceUserSelectorScheduleWidgetKt;
import com.gardaria.core.presentation.map.MapScreenKt;

import td.Function0;

import z0.c0_2;

public final class ScreenActionDispatcher implements Function0 {
    // selects which call this lambda forwards to
    public final int variant;
    public final c0_2 state;

    public ScreenActionDispatcher(c0_2 state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    public final Object invoke() {
        // Variant and state are read into locals once, before the switch.
        int currentVariant = this.variant;
        c0_2 state = this.state;
        switch (currentVariant) {
            // Cases 0 to 8 all go to map screen handlers.
            case 0:
                return MapScreenKt.onDynamicRoomMenuItemClick(state);
            case 1:
                return MapScreenKt.onMapScreenRefresh(state);
            case 2:
                return MapScreenKt.handleMapScreenClick(state);
            case 3:
                return MapScreenKt.onMapScreenSettingsDismiss(state);
            case 4:
                return MapScreenKt.mapScreenEffect(state);
            case 5:
                return MapScreenKt.mapScreenBox(state);
            case 6:
                return MapScreenKt.onMapScreenModeChange(state);
            case 7:
                return MapScreenKt.mapScreenCallback(state);
            case 8:
                return MapScreenKt.DynamicRoomMenuItemContent(state);
            // Cases 9 to 12 form two open and close pairs for the UI test settings screen: the
            // settings menu, then the reset dialog.
            case 9:
                return UiTestSettingsScreenKt.expandSettingsMenu(state);
            case 10:
                return UiTestSettingsScreenKt.collapseSettingsMenu(state);
            case 11:
                return UiTestSettingsScreenKt.showResetDialog(state);
            case 12:
                return UiTestSettingsScreenKt.hideResetDialog(state);
            // Cases 13 to 24 are show and hide pairs for the device screen, with each odd number
            // showing and the next even number hiding the same element. Case 25 toggles the
            // expanded state.
            case 13:
                return DeviceScreenKt.showDeviceMenu(state);
            case 14:
                return DeviceScreenKt.hideDeviceMenu(state);
            case 15:
                return DeviceScreenKt.showRenameDialog(state);
            case 16:
                return DeviceScreenKt.hideRenameDialog(state);
            case 17:
                return DeviceScreenKt.showRemoveDialog(state);
            case 18:
                return DeviceScreenKt.hideRemoveDialog(state);
            case 19:
                return DeviceScreenKt.showInfoSheet(state);
            case 20:
                return DeviceScreenKt.hideInfoSheet(state);
            case 21:
                return DeviceScreenKt.showShareDialog(state);
            case 22:
                return DeviceScreenKt.hideShareDialog(state);
            case 23:
                return DeviceScreenKt.showUpdateDialog(state);
            case 24:
                return DeviceScreenKt.hideUpdateDialog(state);
            case 25:
                return DeviceScreenKt.toggleDeviceExpanded(state);
            // Cases 26 and 27 show and hide the selector widget's dropdown.
            case 26:
                return TopDeviceUserSelectorScheduleWidgetKt.showDropdown(state);
            case 27:
                return TopDeviceUserSelectorScheduleWidgetKt.hideDropdown(state);
            // Case 28 clears the selected user on the access control screen.
            case 28:
                return AccessControlScreenKt.clearSelectedUser(state);
            // Catches every variant above 28 and every negative one, so any unknown number hides
            // the reconfigure dialog.
            default:
                return DeviceNetworkStateScreenKt.hideReconfigureDialog(state);
        }
    }
}
