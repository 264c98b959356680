/*
 * Bundles three captured values with a case index into one object implementing the three-argument
 * function type td.g_2, so one class serves many content lambdas. On invoke, the receiver,
 * composer and flags supplied by the caller are appended after the captures, and caseIndex alone
 * decides which target function gets them. Each case expects its own receiver type, such as g0.m,
 * c0_2, d0.x or f0.c_2, so the caller's receiver must match the case the instance was built for.
 * No changed-flags integer is captured; only the per-call flags are forwarded.
 */
package app.compose.lambdas;

import T0.Q_2;

import android.content.Context;

import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel;
import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel;
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel;
import com.ixleto.iot.presentation.configurator.WifiInstructionScreenKt;
import com.ixleto.iot.presentation.debug.devicelogs.DebugDeviceLogsScreenKt;
import com.ixleto.iot.presentation.device.page.ButtonPageWidgetKt;
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt$HomeManagementScreen$itemClickListener$1;
import com.ixleto.iot.presentation.profile.support.findme.FindMeScreenKt;
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;
import com.ixleto.iot.presentation.voice.dialog.DialogHistoryKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceSettingsScreenKt;
import com.gardaria.core.application.configurator.ConfiguratorFlow;
import com.gardaria.core.application.configurator.ConfiguratorViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel;
import com.gardaria.core.data.DeviceFeature;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.VoiceChannel;
import com.gardaria.core.domain.voice.control.VoiceSseEvent;
import com.gardaria.core.presentation.auth.RegionScreenKt;
import com.gardaria.core.presentation.controls.DropDownWidgetKt;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.step.editor.EditStepScreenKt;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.core.widgets.buttons.TransparentOutlinedButtonKt;

import d0.U_2;
import d0.c0_2;

import java.util.ArrayList;
import java.util.List;

import z0.Q0_2;
import z0.a0_2;

/**
 * Shared three-argument lambda (scope, composer, flags) that selects one of
 * several composable content functions by its case index.
 */
public final class SwitchLambda3 implements td.g_2 {
    /**
     * Fixed at construction. Values 0 to 18 select named cases, and any other value reaches the
     * default branch.
     */
    public final int caseIndex;
    /**
     * Untyped captures that are cast inside invoke. Their expected types differ per case, and a
     * mismatch throws ClassCastException only at call time.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Takes the captures in the order they are forwarded. There is a single constructor, and no
     * case reorders first, second and third.
     */
    public SwitchLambda3(Object first, Object second, Object third, int caseIndex) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object receiver, Object composer, Object flags) {
        switch (caseIndex) {
            case 0:
                // The first capture has the same type, ed.m, as the source held by SwitchLambda1.
                // The third must be exactly the item click listener class named in the cast, not
                // just any function.
                return HomeManagmentScreenKt.homeManagementListContent(
                      (ed.m) first,
                      (M0.s_2) second,
                      (HomeManagmentScreenKt$HomeManagementScreen$itemClickListener$1) third,
                      (g0.m) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 1:
                return WifiInstructionScreenKt.wifiInstructionContent(
                      (android.content.Context) first,
                      (ConfiguratorViewModel) second,
                      (ConfiguratorFlow) third,
                      (c0_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 2:
                // Case 2 is the only one taking a d0.s_2 receiver, and case 3 below is the only
                // one taking U_2. The remaining cases use g0.m, c0_2, d0.x or f0.c_2.
                return FindMeScreenKt.findMeContent(
                      (List) first,
                      (z0.c0_2) second,
                      (a0_2) third,
                      (d0.s_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 3:
                return RegionScreenKt.regionListContent(
                      (android.content.Context) first,
                      (td.d_2) second,
                      (z0.c0_2) third,
                      (U_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 4:
                return DropDownWidgetKt.dropDownItemsContent(
                      (List) first,
                      (td.d_2) second,
                      (z0.c0_2) third,
                      (d0.x) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 5:
                // Receivers of type f0.c_2 are used by cases 5, 8, 12, 13, 18 and the default.
                // c0_2 is used by 1, 6, 14, 15, 16 and 17, and d0.x by 4, 7, 9, 10 and 11.
                return DebugDeviceLogsScreenKt.deviceLogsItemContent(
                      (android.content.Context) first,
                      (DebugDeviceLogsViewModel) second,
                      (String) third,
                      (f0.c_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 6:
                // second and third are both Strings, so their relative order is not checked by the
                // casts.
                return DebugDeviceLogsScreenKt.deviceLogsActionsContent(
                      (E.m) first,
                      (String) second,
                      (String) third,
                      (c0_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 7:
                return DeviceVoiceScreenKt.deviceVoiceContent(
                      (DeviceVoiceViewModel) first,
                      (z0.c0_2) second,
                      (Q0_2) third,
                      (d0.x) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 8:
                // second and third are two distinct Q0_2 values passed in that order. Swapping
                // them would not fail the casts, since both share one type, so ordering at the
                // creation site matters.
                return DialogHistoryKt.dialogHistoryItemContent(
                      (VoiceSseEvent) first,
                      (Q0_2) second,
                      (Q0_2) third,
                      (f0.c_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 9:
                // All three captures are td.a, so the casts cannot catch them being stored in the
                // wrong order.
                return VoiceDialogWidgetKt.voiceDialogButtonsContent(
                      (td.a) first,
                      (td.a) second,
                      (td.a) third,
                      (d0.x) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 10:
                // Cases 10 and 11 require an ArrayList specifically, so a List of another
                // implementation fails the cast here.
                return MapScreenKt.mapRoomsContent(
                      (ArrayList) first,
                      (z0.c0_2) second,
                      (z0.c0_2) third,
                      (d0.x) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 11:
                return MapScreenKt.dynamicRoomsEditorContent(
                      (ArrayList) first,
                      (MapDynamicRoomsEditorViewModel) second,
                      (z0.c0_2) third,
                      (d0.x) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 12:
                return AppVoiceSettingsScreenKt.voiceChannelItemContent(
                      (VoiceChannel) first,
                      (android.content.Context) second,
                      (MainViewModel) third,
                      (f0.c_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 13:
                return EditStepScreenKt.editStepItemContent(
                      (DeviceLayoutItem) first,
                      (DeviceFeature) second,
                      (com.gardaria.core.application.device.DeviceViewModel) third,
                      (f0.c_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 14:
                return ButtonPageWidgetKt.buttonPageContent(
                      (T0.B_2) first,
                      (String) second,
                      (android.content.Context) third,
                      (c0_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 15:
                return RecipeProgressScreenKt.recipeProgressContent(
                      (td.a) first,
                      (Q0_2) second,
                      (z0.c0_2) third,
                      (c0_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 16:
                // third is itself a two-argument function of type td.f_2, the same type that
                // SwitchLambda2 implements.
                return TransparentOutlinedButtonKt.transparentOutlinedButtonContent(
                      (z0.c0_2) first,
                      (Q_2) second,
                      (td.f_2) third,
                      (c0_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 17:
                // All three captures are Strings, so their order is not checked by the casts.
                return DeviceSettingsScreenKt.deviceSettingsRowContent(
                      (String) first,
                      (String) second,
                      (String) third,
                      (c0_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            case 18:
                return NotificationSettingsScreenKt.notificationSettingsItemContent(
                      (z0.c0_2) first,
                      (android.content.Context) second,
                      (String) third,
                      (f0.c_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );

            // Reached for caseIndex 19 and for any other index outside 0 to 18.
            default:
                return DeviceTestsScreenKt.deviceTestItemContent(
                      (String) first,
                      (android.content.Context) second,
                      (DeviceTestViewModel) third,
                      (f0.c_2) receiver,
                      (z0.n_2) composer,
                      (Integer) flags
                );
        }
    }
}
