/*
 * Packs up to seven captured values into an object whose three-argument invoke takes a scope, a
 * composer and flags, and forwards everything to one of fifteen screen-content helpers picked by
 * variant. The values sit in untyped Object slots: each constructor fills them and either fixes or
 * accepts the variant, and the matching case in invoke casts every slot back to the type its
 * helper needs. Nothing is checked at construction, so a slot holding the wrong type shows up only
 * as a ClassCastException when invoke runs.
 */
package app.actions;

import Fd.D_2;

import android.content.Context;

import androidx.lifecycle.j0_2;

import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel;
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel;
import com.ixleto.iot.application.debug.menu.DebugMenuViewModel;
import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel;
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel;
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel;
import com.ixleto.iot.application.profile.chat.ChatViewModel;
import com.ixleto.iot.application.profile.help.HelpCenterViewModel;
import com.ixleto.iot.application.profile.news.NewsViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.debug.devicelogs.DebugDeviceLogsScreenKt;
import com.ixleto.iot.presentation.debug.tortaro.TortaRoScreenKt;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressScreenKt;
import com.ixleto.iot.presentation.device.schedule.list.SchedulesScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceAttributesScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.ixleto.iot.presentation.profile.support.HelpCenterScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceExperimentsScreenKt;
import com.ixleto.iot.presentation.widgets.dialogs.InputDialogKt;
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.ScheduleConfigItem;
import com.gardaria.core.data.model.ScheduleItem;
import com.gardaria.core.domain.device.state.DeviceLangSetup;
import com.gardaria.core.widgets.DropDownMenuWidgetKt;
import com.gardaria.core.widgets.searchView.SearchState;

import d0.U_2;
import d0.x;

import f0.C_2;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import o3.H_2;

import app.compose.theme.a4_2;
import app.compose.theme.r1_2;
import app.compose.theme.v4_2;

import z0.Q0_2;
import z0.b0_2;
import z0.c0_2;

public final class ScreenFactory implements td.g_2 {
    // selects which composable content the call is forwarded to
    public final int variant;
    /**
     * Slot names only fix a position; what a slot holds depends on variant, for example first is
     * an l5.p for variant 0, a Map for 5 and a DebugMenuViewModel for 6.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    /**
     * Dedicated to variant 6. Case 6 reads first, second, third, fifth, sixth, fourth, seventh,
     * which is exactly this constructor's parameter order, so the section helper receives its
     * arguments as they are given here.
     */
    public ScreenFactory(DebugMenuViewModel viewModel, H_2 navController, D_2 scope, c0_2 fifth, Map items, c0_2 fourth, c0_2 seventh) {
        this.variant = 6;
        this.first = viewModel;
        this.second = navController;
        this.third = scope;
        this.fifth = fifth;
        this.sixth = items;
        this.fourth = fourth;
        this.seventh = seventh;
    }

    @Override // td.g_2
    public final Object invoke(Object scope, Object composer, Object flags) {
        switch (this.variant) {
            case 0:
                return NewsScreenKt.invokeNewsListContent((l5.p) this.first, (NewsViewModel) this.second, (C_2) this.third, (Q0_2) this.fourth, (SimpleDateFormat) this.fifth, (SimpleDateFormat) this.sixth, (ChatViewModel) this.seventh, (U_2) scope, (z0.n_2) composer, (Integer) flags);
            case 1:
                return HelpCenterScreenKt.helpCenterContent((l5.p) this.first, (HelpCenterViewModel) this.second, (Q0_2) this.fourth, (td.a) this.third, (td.a) this.fifth, (td.d_2) this.sixth, (Context) this.seventh, (d0.s_2) scope, (z0.n_2) composer, (Integer) flags);
            case 2:
                return ChatScreenKt.chatScreenContent((l5.p) this.first, (a4_2) this.second, (ChatViewModel) this.seventh, (Q0_2) this.fourth, (Q0_2) this.third, (Q0_2) this.fifth, (c0_2) this.sixth, (d0.s_2) scope, (z0.n_2) composer, (Integer) flags);
            case 3:
                return DebugDeviceLogsScreenKt.deviceLogsContent((DebugDeviceLogsViewModel) this.first, (D_2) this.second, (DeviceViewModel) this.third, (c0_2) this.fourth, (c0_2) this.fifth, (c0_2) this.sixth, (Context) this.seventh, (f0.c_2) scope, (z0.n_2) composer, (Integer) flags);
            // Reads fifth first because the variant 4 constructor stores the date format there, so
            // the helper gets dateFormat, modifier, context and viewModel in constructor order.
            case 4:
                return TortaRoScreenKt.progressCardContent((SimpleDateFormat) this.fifth, (M0.s_2) this.first, (Context) this.second, (TortaRoViewModel) this.third, (b0_2) this.fourth, (c0_2) this.sixth, (c0_2) this.seventh, (x) scope, (z0.n_2) composer, (Integer) flags);
            case 5:
                return DebugMenuScreenKt.debugMenuContent((Map) this.first, (DebugMenuViewModel) this.second, (Q0_2) this.fourth, (D_2) this.third, (H_2) this.fifth, (Q0_2) this.sixth, (c0_2) this.seventh, (x) scope, (z0.n_2) composer, (Integer) flags);
            case 6:
                return DebugMenuScreenKt.debugMenuSectionContent((DebugMenuViewModel) this.first, (H_2) this.second, (D_2) this.third, (c0_2) this.fifth, (Map) this.sixth, (Q0_2) this.fourth, (Q0_2) this.seventh, (d0.s_2) scope, (z0.n_2) composer, (Integer) flags);
            // Starts from fourth because the constructor taking a Q0_2 as its first parameter
            // stores it there, so with variant 7 the helper receives that constructor's arguments
            // in order.
            case 7:
                return AppVoiceExperimentsScreenKt.voiceExperimentsContent((Q0_2) this.fourth, (Q0_2) this.first, (D_2) this.second, (AppDataStore) this.third, (Q0_2) this.fifth, (c0_2) this.sixth, (td.d_2) this.seventh, (x) scope, (z0.n_2) composer, (Integer) flags);
            case 8:
                return InputDialogKt.inputDialogContent((String) this.first, (List) this.second, (c0_2) this.third, (String) this.fourth, (String) this.fifth, (td.a) this.sixth, (td.d_2) this.seventh, (x) scope, (z0.n_2) composer, (Integer) flags);
            case 9:
                return DeviceLangScreenKt.deviceLangContent((String) this.first, (List) this.second, (DeviceLangSetup) this.third, (Device) this.fourth, (DeviceLangViewModel) this.fifth, (D_2) this.sixth, (c0_2) this.seventh, (d0.s_2) scope, (z0.n_2) composer, (Integer) flags);
            case 10:
                return DropDownMenuWidgetKt.dropDownMenuContent((v4_2) this.first, (c0_2) this.second, (String) this.third, (c0_2) this.fourth, (List) this.fifth, (td.d_2) this.sixth, (td.d_2) this.seventh, (r1_2) scope, (z0.n_2) composer, (Integer) flags);
            case 11:
                return RecipeProgressScreenKt.RecipeProgressContent((RecipeProgressViewModel) this.first, (DeviceViewModel) this.second, (td.a) this.third, (td.a) this.fifth, (Q0_2) this.fourth, (c0_2) this.sixth, (Context) this.seventh, (d0.s_2) scope, (z0.n_2) composer, (Integer) flags);
            case 12:
                return SchedulesScreenKt.scheduleTileContent((M0.s_2) this.first, (String) this.second, (td.a) this.third, (ScheduleItem) this.fourth, (String) this.fifth, (ScheduleConfigItem) this.sixth, (SchedulesViewModel) this.seventh, (d0.c0_2) scope, (z0.n_2) composer, (Integer) flags);
            case 13:
                return DeviceAttributesScreenKt.invokeSaveSection((ConfigCustomViewModel) this.first, (Q0_2) this.fourth, (Q0_2) this.second, (td.a) this.third, (Device) this.fifth, (UserDevice) this.sixth, (td.h_2) this.seventh, (d0.s_2) scope, (z0.n_2) composer, (Integer) flags);
            // Any variant outside 0 to 13 runs this branch, which reads the slots in the same
            // order as the Q0_2-first constructor.
            default:
                return AddDeviceScreenKt.onlineDevicesSection((Q0_2) this.fourth, (d0.s_2) this.first, (SearchState) this.second, (c0_2) this.third, (MainActivity) this.fifth, (c0_2) this.sixth, (td.f_2) this.seventh, (f0.c_2) scope, (z0.n_2) composer, (Integer) flags);
        }
    }

    /**
     * Dedicated to variant 11. third and fifth hold the two td.a values, and case 11 passes first,
     * second, third, fifth, fourth, sixth, seventh, matching this parameter order.
     */
    public ScreenFactory(RecipeProgressViewModel viewModel, DeviceViewModel deviceViewModel, td.a third, td.a fifth, c0_2 fourth, c0_2 sixth, Context context) {
        this.variant = 11;
        this.first = viewModel;
        this.second = deviceViewModel;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
        this.sixth = sixth;
        this.seventh = context;
    }

    /**
     * Dedicated to variant 13. seventh holds a td.h_2, which only case 13 casts to, and that case
     * forwards the slots in this parameter order.
     */
    public ScreenFactory(ConfigCustomViewModel viewModel, Q0_2 fourth, Q0_2 second, td.a third, Device device, UserDevice userDevice, td.h_2 seventh) {
        this.variant = 13;
        this.first = viewModel;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
        this.fifth = device;
        this.sixth = userDevice;
        this.seventh = seventh;
    }

    /**
     * Generic form with second typed j0_2 and fourth typed Q0_2. For variants 1 and 5, invoke
     * passes first, second, fourth, third, fifth, sixth, seventh, which is the order these
     * parameters take.
     */
    public ScreenFactory(Object first, j0_2 second, Q0_2 fourth, Object third, Object fifth, Object sixth, Object seventh, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    /**
     * Stores each argument in the slot of the same name. Variants 0, 3, 8, 9, 10 and 12 read the
     * slots in this order; any other variant needs the caller to place values where its case
     * expects them.
     */
    public ScreenFactory(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    /**
     * Dedicated to variant 4. Putting the date format in fifth keeps the helper's argument order
     * equal to this constructor's, since case 4 reads fifth, first, second, third, fourth, sixth,
     * seventh.
     */
    public ScreenFactory(SimpleDateFormat dateFormat, M0.s_2 modifier, Context context, TortaRoViewModel viewModel, b0_2 fourth, c0_2 sixth, c0_2 seventh) {
        this.variant = 4;
        this.fifth = dateFormat;
        this.first = modifier;
        this.second = context;
        this.third = viewModel;
        this.fourth = fourth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    /**
     * Dedicated to variant 2. The ChatViewModel sits in seventh while the four c0_2 values fill
     * fourth, third, fifth and sixth, and case 2 reads them back in exactly this parameter order.
     */
    public ScreenFactory(l5.p first, a4_2 second, ChatViewModel viewModel, c0_2 fourth, c0_2 third, c0_2 fifth, c0_2 sixth) {
        this.variant = 2;
        this.first = first;
        this.second = second;
        this.seventh = viewModel;
        this.fourth = fourth;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Generic form with a Q0_2 first and an ed.f_2 in seventh. Variant 7 and the default branch
     * both read fourth, first, second, third, fifth, sixth, seventh, matching this order. Case 7
     * casts seventh to td.d_2 and the default branch casts it to td.f_2, so the value passed here
     * must also be of the type its branch casts to.
     */
    public ScreenFactory(Q0_2 fourth, Object first, Object second, Object third, Object fifth, c0_2 sixth, ed.f_2 seventh, int variant) {
        this.variant = variant;
        this.fourth = fourth;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }
}
