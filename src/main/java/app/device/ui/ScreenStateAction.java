/*
 * A no-argument action that applies one of thirty state operations to a single captured c0_2. The
 * operation is chosen by caseIndex, fixed at construction. Each case forwards the state to a
 * function in a screen or widget file and returns that function's result. The files involved are
 * network state, expendables, text field, step editor, language, local users, dropdown menu,
 * recipe progress, schedule editor and device about. Because every one of these screens shares
 * this class, the integer supplied when it is built alone decides the behavior, and callers depend
 * on each number keeping its meaning.
 */
package app.device.ui;

import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreenKt;
import com.ixleto.iot.presentation.device.expendables.ExpendablesScreenKt;
import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;
import com.ixleto.iot.presentation.device.localuserstable.LocalUsersTableKt;
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceAboutScreenKt;
import com.ixleto.iot.presentation.widgets.input.AppTextFieldKt;
import com.gardaria.core.presentation.step.editor.EditStepScreenKt;
import com.gardaria.core.widgets.DropDownMenuWidgetKt;

import z0.c0_2;

public final class ScreenStateAction implements td.a {
    public final int caseIndex;
    public final c0_2 state;

    /**
     * The parameters arrive as (state, caseIndex), the reverse of the order in which the fields
     * are declared.
     */
    public ScreenStateAction(c0_2 state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int ci = caseIndex;
        c0_2 state = this.state;
        // Indexes 0 through 28 each map to exactly one call. Any other value, such as 29, -1 or
        // 100, falls to the default and calls onRoomEditRequested instead of throwing.
        switch (ci) {
            case 0:
                return DeviceNetworkStateScreenKt.showReconfigureDialog(state);
            case 1:
                return ExpendablesScreenKt.clearExpendableInfo(state);
            case 2:
                return AppTextFieldKt.toggleVisibility(state);
            case 3:
                return AppTextFieldKt.collapseDropDown(state);
            case 4:
                return EditStepScreenKt.hideCloseDialog(state);
            case 5:
                return EditStepScreenKt.dismissErrorDialog(state);
            case 6:
                return DeviceLangScreenKt.clearStateOnly(state);
            // Cases 7 to 10 all use the local users table. Cases 7, 8 and 9 dismiss dialogs, while
            // case 10 opens the delete-device dialog.
            case 7:
                return LocalUsersTableKt.dismissDeleteDeviceDialog(state);
            case 8:
                return LocalUsersTableKt.dismissAddDeviceDialog(state);
            case 9:
                return LocalUsersTableKt.dismissLocalUserDialog(state);
            case 10:
                return LocalUsersTableKt.openDeleteDeviceDialog(state);
            case 11:
                return DropDownMenuWidgetKt.collapseMenu(state);
            // Cases 13 and 14 are a show/hide pair on the same recipe-progress state.
            case 12:
                return DropDownMenuWidgetKt.dismissMenu(state);
            case 13:
                return RecipeProgressScreenKt.showAddToFavouritesDialog(state);
            case 14:
                return RecipeProgressScreenKt.hideAddToFavouritesDialog(state);
            // Cases 15 to 23 all call into the schedule editor. Renumbering any of them silently
            // changes which editor function an existing caller triggers.
            case 15:
                return ScheduleEditorScreenKt.clearExistRegsMode(state);
            case 16:
                return ScheduleEditorScreenKt.clearSyncNeeded(state);
            case 17:
                return ScheduleEditorScreenKt.clearInvalidState(state);
            case 18:
                return ScheduleEditorScreenKt.requestDeleteConfirmation(state);
            case 19:
                return ScheduleEditorScreenKt.hideEndTimeDialog(state);
            case 20:
                return ScheduleEditorScreenKt.clearDeleteConfirmation(state);
            case 21:
                return ScheduleEditorScreenKt.hideStartTimeDialog(state);
            case 22:
                return ScheduleEditorScreenKt.cancelRecipeDeletion(state);
            case 23:
                return ScheduleEditorScreenKt.cancelMakeActive(state);
            // Cases 24 to 28 and the default all call into the device about screen. The default
            // also absorbs unknown indexes, so a mistyped index shows up as a room-edit request.
            case 24:
                return DeviceAboutScreenKt.onNameEditRequested(state);
            case 25:
                return DeviceAboutScreenKt.onDeviceNameDialogDismissed(state);
            case 26:
                return DeviceAboutScreenKt.onLocationEditRequested(state);
            case 27:
                return DeviceAboutScreenKt.onLocationDialogDismissed(state);
            case 28:
                return DeviceAboutScreenKt.hideLocationDialogFlag(state);
            default:
                return DeviceAboutScreenKt.onRoomEditRequested(state);
        }
    }
}
