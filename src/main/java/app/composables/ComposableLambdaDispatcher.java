/*
 * Routes a three-argument call to one of thirty static composable bodies, chosen by the index
 * fixed at construction. One class serves many call sites: each instance carries only its index.
 * invoke casts the receiver, the n_2 value and the Integer argument to the types the chosen body
 * takes, then calls that body. The body's result is returned unchanged.
 */
package app.composables;

import com.ixleto.iot.presentation.device.lang.ComposableSingletons$DeviceLangScreenKt;
import com.ixleto.iot.presentation.device.localuserstable.ComposableSingletons$LocalUsersTableKt;
import com.ixleto.iot.presentation.device.manual.ComposableSingletons$ControlsKt;
import com.ixleto.iot.presentation.device.manual.ComposableSingletons$UserProgramScreenKt;
import com.ixleto.iot.presentation.device.scales.ComposableSingletons$ParentWeightSelectionScreenKt;
import com.ixleto.iot.presentation.device.scales.ComposableSingletons$SelectUserSaveScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ComposableSingletons$ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.device.settings.ComposableSingletons$DeviceAboutScreenKt;
import com.ixleto.iot.presentation.device.settings.ComposableSingletons$DeviceAttributesScreenKt;
import com.ixleto.iot.presentation.device.settings.ComposableSingletons$DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.ComposableSingletons$DeviceNotificationsScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.ComposableSingletons$NotificationSettingsScreenKt;
import com.ixleto.iot.presentation.device.userpresets.ComposableSingletons$AddUserPresetScreenKt;
import com.ixleto.iot.presentation.devices.ComposableSingletons$AddDeviceScreenKt;
import com.ixleto.iot.presentation.devices.ComposableSingletons$CodeScannerScreenKt;
import com.ixleto.iot.presentation.home.ComposableSingletons$HomeScreenKt;

import d0.c0_2;
import d0.x;

import td.g_2;

import z0.n_2;

/**
 * Three-argument composable lambda; the index selects which singleton body runs.
 */
public final class ComposableLambdaDispatcher implements g_2 {
    /**
     * Set once in the constructor and never changed, so an instance always runs the same body. It
     * is the class's only state and the sole link between a caller's number and a body, so
     * renumbering a case changes which body an existing index runs.
     */
    public final int index;

    /**
     * Any int is accepted here with no range check; values outside 0 to 28 only take effect at
     * call time, through the default branch.
     */
    public ComposableLambdaDispatcher(int index) {
        this.index = index;
    }

    /**
     * Each branch casts its three arguments and returns the body's result. A receiver of the wrong
     * type, or a third argument that is not an Integer, throws ClassCastException before the body
     * runs. A null third argument passes the cast and reaches the body as null.
     */
    @Override
    public final Object invoke(Object receiver, Object arg2, Object arg3) {
        // Receivers differ by branch: indexes 2, 3, 8, 9, 10, 18 and 27 cast it to c0_2, index 20
        // casts it to x, and the rest cast it to f0.c_2. A caller must therefore pair each index
        // with a receiver of the matching type.
        switch (index) {
            case 0: return ComposableSingletons$DeviceLangScreenKt.voicePackageSelectRow((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 1: return ComposableSingletons$DeviceLangScreenKt.voicePackageCurrentRow((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 2: return ComposableSingletons$DeviceLangScreenKt.okButtonLabel((c0_2) receiver, (n_2) arg2, (Integer) arg3);
            case 3: return ComposableSingletons$LocalUsersTableKt.swipeToDismissDeleteBox((c0_2) receiver, (n_2) arg2, (Integer) arg3);
            // Indexes 4 to 7 call four distinct spacer bodies of the same holder, so these indexes
            // are not interchangeable even though their argument types match.
            case 4: return ComposableSingletons$ControlsKt.renderSpacer20((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 5: return ComposableSingletons$ControlsKt.renderSpacer70((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 6: return ComposableSingletons$ControlsKt.renderSpacer124((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 7: return ComposableSingletons$ControlsKt.renderSpacer60((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 8: return ComposableSingletons$UserProgramScreenKt.renderStartButton((c0_2) receiver, (n_2) arg2, (Integer) arg3);
            case 9: return ComposableSingletons$UserProgramScreenKt.renderSaveButton((c0_2) receiver, (n_2) arg2, (Integer) arg3);
            case 10: return ComposableSingletons$UserProgramScreenKt.renderResetButton((c0_2) receiver, (n_2) arg2, (Integer) arg3);
            case 11: return ComposableSingletons$UserProgramScreenKt.renderSpacer((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 12: return ComposableSingletons$ParentWeightSelectionScreenKt.renderParentWeightItem((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 13: return ComposableSingletons$SelectUserSaveScreenKt.renderSelectUserSaveItem((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 14: return ComposableSingletons$ScheduleEditorScreenKt.spacerItem((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 15: return ComposableSingletons$DeviceAboutScreenKt.aboutSpacerItem((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 16: return ComposableSingletons$DeviceAttributesScreenKt.attributesSpacerItem((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 17: return ComposableSingletons$DeviceSettingsScreenKt.settingsSpacerItem((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 18: return ComposableSingletons$DeviceSettingsScreenKt.unpairItem((c0_2) receiver, (n_2) arg2, (Integer) arg3);
            case 19: return ComposableSingletons$DeviceSettingsScreenKt.largeSpacerItem((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 20: return ComposableSingletons$DeviceNotificationsScreenKt.notificationsContent((x) receiver, (n_2) arg2, (Integer) arg3);
            case 21: return ComposableSingletons$NotificationSettingsScreenKt.settingsItem((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 22: return ComposableSingletons$AddUserPresetScreenKt.itemContent((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 23: return ComposableSingletons$AddDeviceScreenKt.wifiOffTileContent((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 24: return ComposableSingletons$AddDeviceScreenKt.paddedContent((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 25: return ComposableSingletons$AddDeviceScreenKt.spacerBelowItem((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 26: return ComposableSingletons$AddDeviceScreenKt.spacerItem((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            case 27: return ComposableSingletons$CodeScannerScreenKt.selectCodeButtonText((c0_2) receiver, (n_2) arg2, (Integer) arg3);
            case 28: return ComposableSingletons$HomeScreenKt.topItem((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
            // Catches 29 and every other unlisted value, negative ones included, so an
            // out-of-range index renders bottomItem instead of failing.
            default: return ComposableSingletons$HomeScreenKt.bottomItem((f0.c_2) receiver, (n_2) arg2, (Integer) arg3);
        }
    }
}
