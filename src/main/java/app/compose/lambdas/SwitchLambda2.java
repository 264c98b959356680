/*
 * Packs up to three captured values and a changed-flags integer into one object that implements
 * the two-argument function type td.f_2, so a single class can stand in for many distinct
 * callbacks. The caseIndex fixed at construction decides, on each invoke, which target function
 * receives the captured values. The composer and flags arguments arrive at call time and are
 * forwarded as the last two parameters. Values are stored as Object and cast only inside invoke,
 * so pairing a caseIndex with values of the right types is a contract between the creating call
 * site and the switch below.
 */
package app.compose.lambdas;

import android.content.Context;

import com.ixleto.iot.application.device.acl.UserAclItem;
import com.ixleto.iot.application.device.expendables.ExpendablesViewModel;
import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel;
import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel;
import com.ixleto.iot.application.profile.chat.FileAction;
import com.ixleto.iot.application.profile.management.HomeManagementViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.auth.sign_in.SelectAuthKt;
import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.core.NavExtKt;
import com.ixleto.iot.presentation.debug.tortaro.TortaRoDevicesScreenKt;
import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreenKt;
import com.ixleto.iot.presentation.device.expendables.ExpendablesScreenKt;
import com.ixleto.iot.presentation.device.history.HistoryWidgetKt;
import com.ixleto.iot.presentation.device.manual.DeviceManualScreenKt;
import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;
import com.ixleto.iot.presentation.device.recipes.categories.SavedRecipeItem;
import com.ixleto.iot.presentation.device.recipes.preview.RecipePreviewScreenKt;
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressWidgetKt;
import com.ixleto.iot.presentation.device.scales.ParentWeightSelectionScreenKt;
import com.ixleto.iot.presentation.device.scales.SelectUserSaveScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleMap;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.devices.CodeScannerScreenKt;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.auth.SignInViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.GotUpdateInfo;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.WeighingMode;
import com.gardaria.core.domain.device.params.expendables.ExpendableInfo;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.core.widgets.layouts.EditTileKt;
import com.gardaria.transport.firmware.ui.FirmwareScreenKt;
import com.gardaria.transport.firmware.ui.res.ConfiguratorResourcesData;

import java.util.List;
import java.util.Map;

/**
 * Shared two-argument lambda (composer, flags) that selects one of several
 * composable restart functions by its case index.
 */
public final class SwitchLambda2 implements td.f_2 {
    /**
     * Fixed at construction. Values 0 to 27 pick a named case, and any other value, negative ones
     * included, falls to the default branch.
     */
    public final int caseIndex;
    /**
     * The three captures are held untyped and cast per case to the parameter types of that case's
     * target. A value of the wrong type surfaces as a ClassCastException only when invoke runs,
     * not when the object is built.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Forwarded unchanged as the fourth argument of every target, after the three captures; it
     * stays the same for the life of the instance, while composer and flags vary per call.
     */
    public final int changed;

    /**
     * Stores the captures in declared order, for cases whose targets take first, second and third
     * in that same order. Both constructors assign every final field, so an instance is complete
     * as soon as either returns.
     */
    public SwitchLambda2(int changed, int caseIndex, Object first, Object second, Object third) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (caseIndex) {
            // Example: new SwitchLambda2(changed, 0, vm, userDeviceManager, deviceManager) leads
            // to homeManagementScreenRestart(vm, userDeviceManager, deviceManager, changed,
            // composer, flags).
            case 0:
                return HomeManagmentScreenKt.homeManagementScreenRestart(
                        (HomeManagementViewModel) first,
                        (UserDeviceManager) second,
                        (DeviceManager) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 1:
                return SelectAuthKt.selectAuthRestart(
                        (SignInViewModel) first,
                        (MainViewModel) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            // Cases 2 and 3 share the Device and Map captures but differ in third, a td.a callback
            // here and a String in case 3. The creator must pick the index that matches what it
            // stored in third.
            case 2:
                return ConfiguratorScreenKt.configuratorScreenRestart(
                        (Device) first,
                        (Map) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 3:
                return ConfiguratorScreenKt.configuratorSectionRestart(
                        (Device) first,
                        (Map) second,
                        (String) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 4:
                return ChatScreenKt.fileBottomSheetRestart(
                        (FileAction.ShowBottomSheet) first,
                        (app.compose.theme.G3_2) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 5:
                return NavExtKt.navigationEffectRestart(
                        (o3.q_2) first,
                        (String) second,
                        (td.d_2) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            // Unlike most cases, the DeviceManager held in third is passed first, followed by
            // first and second. This matches the second constructor, which takes the manager as
            // its leading argument and stores it in third. Example: new SwitchLambda2(manager, x,
            // y, changed, 6) leads to tortaRoDevicesListRestart(manager, x, y, changed, composer,
            // flags).
            case 6:
                return TortaRoDevicesScreenKt.tortaRoDevicesListRestart(
                        (DeviceManager) third,
                        (td.d_2) first,
                        (td.a) second,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 7:
                return VoiceDialogWidgetKt.voiceDialogStateRestart(
                        (VoiceDialogViewModel) first,
                        (VoiceDialogViewModel.UIState) second,
                        (String) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            // The List capture is not checked element by element; only the outer cast to List
            // happens here.
            case 8:
                return VoiceDialogWidgetKt.voiceDialogListRestart(
                        (List) first,
                        (VoiceDialogViewModel) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            // Same reordering as case 6: third supplies the DeviceManager as the leading argument,
            // then first as a MainViewModel and second as a MainActivity.
            case 9:
                return UiTestSettingsScreenKt.uiTestSettingsScreenRestart(
                        (DeviceManager) third,
                        (MainViewModel) first,
                        (MainActivity) second,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 10:
                return AccessControlScreenKt.userAclItemRestart(
                        (UserAclItem) first,
                        (td.d_2) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            // Here the callback sits in second and the access level in third. Building this case
            // with the value order of case 10 would therefore fail the casts.
            case 11:
                return AccessControlScreenKt.accessLevelItemRestart(
                        (String) first,
                        (td.a) second,
                        (UserDevice.AccessLevel) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 12:
                // second and third are both td.a, so the casts cannot detect the two callbacks
                // being stored in swapped order.
                return DeviceNetworkStateScreenKt.deviceNetworkStateScreenRestart(
                        (Device) first,
                        (td.a) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 13:
                return ExpendablesScreenKt.expendableItemRestart(
                        (ExpendableInfo) first,
                        (ExpendablesViewModel) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 14:
                return HistoryWidgetKt.historyWidgetRestart(
                        (String) first,
                        (UserViewModel) second,
                        (HistoryViewModel) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 15:
                // Unlike case 14, the captures here are a Map, a HistoryViewModel and an Android
                // Context, in that order.
                return HistoryWidgetKt.historyListRestart(
                        (Map) first,
                        (HistoryViewModel) second,
                        (Context) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 16:
                return DeviceManualScreenKt.updateInfoRestart(
                        (GotUpdateInfo) first,
                        (td.a) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 17:
                return RecipesWidgetKt.savedRecipeItemRestart(
                        (SavedRecipeItem) first,
                        (M0.s_2) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 18:
                return RecipePreviewScreenKt.recipePreviewScreenRestart(
                        (DeviceViewModel) first,
                        (String) second,
                        (RecipePreviewViewModel) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 19:
                return RecipeProgressWidgetKt.recipeProgressWidgetRestart(
                        (RecipeProgressViewModel) first,
                        (td.a) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 20:
                // first and second are both Strings, so their order is not checked by the casts.
                return EditTileKt.editTileRestart(
                        (String) first,
                        (String) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 21:
                return ParentWeightSelectionScreenKt.parentWeightSelectionScreenRestart(
                        (UserViewModel) first,
                        (WeighingMode) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 22:
                return SelectUserSaveScreenKt.selectUserSaveScreenRestart(
                        (UserViewModel) first,
                        (MainActivity) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 23:
                return ScheduleEditorScreenKt.scheduleMapEditorRestart(
                        (List) first,
                        (ScheduleMap) second,
                        (td.d_2) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 24:
                return AddDeviceScreenKt.foundDevicesListRestart(
                        (List) first,
                        (String) second,
                        (td.d_2) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 25:
                // All three captures must be td.a instances. Since they share one type, any mix-up
                // in their order passes the casts and reaches the target unnoticed.
                return CodeScannerScreenKt.codeScannerScreenRestart(
                        (td.a) first,
                        (td.a) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 26:
                // The order is M0.s_2, td.a, then String. This is the reverse placement of the
                // String and the callback in case 27.
                return FirmwareScreenKt.firmwareScreenRestart(
                        (M0.s_2) first,
                        (td.a) second,
                        (String) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            case 27:
                return FirmwareScreenKt.firmwareResourcesRestart(
                        (ConfiguratorResourcesData) first,
                        (String) second,
                        (td.a) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);

            // Reached for caseIndex 28 and for any index not listed above. second must be an
            // Integer or null for its cast to succeed.
            default:
                return EditProfileScreenKt.editProfileFieldRestart(
                        (String) first,
                        (Integer) second,
                        (td.d_2) third,
                        changed,
                        (z0.n_2) composer,
                        (Integer) flags);
        }
    }

    /**
     * Alternate constructor for the DeviceManager-first cases 6 and 9. The manager goes into
     * third, which those cases cast to DeviceManager, so its type is checked at compile time while
     * first and second stay untyped.
     */
    public SwitchLambda2(DeviceManager manager, Object first, Object second, int changed, int caseIndex) {
        this.caseIndex = caseIndex;
        this.third = manager;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }
}
