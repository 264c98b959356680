/*
 * Forwards a three-argument td.g_2 call to one of twenty-three content functions, chosen by an
 * index fixed at construction. Four untyped captured values are combined with the call's scope,
 * composer and Integer: each case casts the captured values to its target's parameter types and
 * passes the call arguments last. The type of each captured field therefore depends entirely on
 * the index. A mismatch between how an instance was built and its index shows up as a
 * ClassCastException only when invoke runs. Several constructors exist so that call sites can pass
 * values in the order their target receives them.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel;
import com.ixleto.iot.application.debug.menu.DebugMenuViewModel;
import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel;
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel;
import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.debug.tortaro.TortaRoScreenKt;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.device.expendables.ExpendablesScreenKt;
import com.ixleto.iot.presentation.device.history.HistoryWidgetKt;
import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;
import com.ixleto.iot.presentation.device.scales.SelectUserSaveScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.device.schedule.list.SchedulesScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.devices.DeviceCategoriesScreenKt;
import com.ixleto.iot.presentation.home.HomeContentSize;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;
import com.ixleto.iot.presentation.profile.edit.EditDialogSettings;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.application.devices.DeviceCategoriesViewModel;
import com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.ExpendableItem;
import com.gardaria.core.data.model.ScheduleConfigItem;
import com.gardaria.core.data.model.ScheduleItem;
import com.gardaria.core.domain.uitest.UiTestActionRecorder;
import com.gardaria.core.presentation.controls.PickerSliderWidgetKt;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme;
import com.gardaria.core.presentation.map.drawing.MapTheme;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.core.widgets.buttons.TransparentOutlinedButtonKt;

import d0.c0_2;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.compose.theme.r1_2;

import z0.Q0_2;
import z0.b0_2;

public final class ScreenRendererLambda implements td.g_2 {
    public final int index;
    /**
     * These fields have no fixed type; the case that reads a field decides its type. For example,
     * first is a ConfigCustomViewModel for index 0 but a List for index 7.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * General constructor that stores each parameter in the field of the same name. It suits
     * targets that receive the fields in stored order.
     */
    public ScreenRendererLambda(Object first, Object second, Object third, Object fourth, int index) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Every case casts the composer to z0.n_2 and changed to Integer. The scope cast varies across
     * five types (d0.s_2, d0.x, d0.c0_2, f0.c_2 and r1_2), so the caller must pass the scope type
     * that matches the index.
     */
    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // The index selects which screen function the captured values are forwarded to.
        switch (index) {
            case 0:
                return ConfiguratorScreenKt.customAttributesColumnContent((ConfigCustomViewModel) first, (Q0_2) second,
                        (Q0_2) third, (td.d_2) fourth, (d0.s_2) scope, (z0.n_2) composer, (Integer) changed);
            case 1:
                return PickerSliderWidgetKt.drawTopValueWidget((DeviceLayoutItem) first, (Q0_2) second, (Q0_2) third,
                        (Device) fourth, (d0.s_2) scope, (z0.n_2) composer, (Integer) changed);
            case 2:
                // The scope here is cast to the imported d0.c0_2, while captured values of type
                // z0.c0_2 are written out in full. The two share a simple name but are different
                // types.
                return TortaRoScreenKt.tortaRoRowContent((TortaRoViewModel) first, (E.m) second,
                        (Intent) third, (String) fourth, (c0_2) scope, (z0.n_2) composer, (Integer) changed);
            case 3:
                return TortaRoScreenKt.tortaRoContent((TortaRoViewModel) first, (String) second,
                        (Context) third, (z0.c0_2) fourth, (d0.s_2) scope, (z0.n_2) composer, (Integer) changed);
            case 4:
                // Cases 4 and 8 pass third ahead of second, which is the order taken by the
                // constructor whose parameters run first, third, second, fourth.
                return DebugMenuScreenKt.debugMenuItemContent((Map) first, (DebugMenuViewModel) third, (Q0_2) second,
                        (z0.c0_2) fourth, (f0.c_2) scope, (z0.n_2) composer, (Integer) changed);
            case 5:
                // Cases 5 and 8 are the only ones that take an r1_2 scope.
                return MapScreenKt.showDynamicRoomMenuSheet((MapObjectsTheme) first, (MapTheme) second,
                        (z0.c0_2) third, (MapDynamicRoomsEditorViewModel) fourth, (r1_2) scope, (z0.n_2) composer,
                        (Integer) changed);
            case 6:
                return MapScreenKt.dynamicRoomMenuThemeSheet((MapTheme) first, (MapDynamicRoomsEditorViewModel) second,
                        (z0.c0_2) third, (z0.c0_2) fourth, (d0.x) scope, (z0.n_2) composer, (Integer) changed);
            case 7:
                return MapScreenKt.dynamicRoomMenuItems((List) first, (MapDynamicRoomsEditorViewModel) second,
                        (Context) third, (z0.c0_2) fourth, (d0.x) scope, (z0.n_2) composer, (Integer) changed);
            case 8:
                return MapScreenKt.showDynamicRoomsEditorItem((MapDynamicRoomsEditorViewModel) first, (Set) third,
                        (Q0_2) second, (z0.c0_2) fourth, (r1_2) scope, (z0.n_2) composer, (Integer) changed);
            case 9:
                // Case 9 and the default case pass fourth ahead of third, matching the constructor
                // whose third parameter is a td.d_2 stored in fourth.
                return ExpendablesScreenKt.expendableTileCard((ExpendableItem) first, (Bitmap) second,
                        (td.d_2) fourth, (String) third, (d0.x) scope, (z0.n_2) composer, (Integer) changed);
            case 10:
                return HistoryWidgetKt.historyCardList((List) first, (HistoryViewModel) second,
                        (UiTestActionRecorder) third, (Context) fourth, (d0.x) scope, (z0.n_2) composer,
                        (Integer) changed);
            case 11:
                return RecipesWidgetKt.categoryCardContent((td.a) first, (z0.c0_2) second, (String) third,
                        (String) fourth, (d0.x) scope, (z0.n_2) composer, (Integer) changed);
            case 12:
                return TransparentOutlinedButtonKt.invokeTransparentOutlinedButtonContent((z0.c0_2) first,
                        (T0.Q_2) second, (td.f_2) third, (String) fourth, (c0_2) scope, (z0.n_2) composer,
                        (Integer) changed);
            case 13:
                // Case 13 passes second before first. The four-argument constructor without an
                // index builds this case.
                return SelectUserSaveScreenKt.selectUserSaveContent((Q0_2) second, (UserViewModel) first,
                        (MainActivity) third, (td.a) fourth, (d0.s_2) scope, (z0.n_2) composer, (Integer) changed);
            case 14:
                return ScheduleEditorScreenKt.scheduleEditorListContent((List) first, (b0_2) second, (td.a) third,
                        (td.d_2) fourth, (d0.x) scope, (z0.n_2) composer, (Integer) changed);
            case 15:
                return ScheduleEditorScreenKt.scheduleEditorRowContent((ScheduleEditorViewModel) first,
                        (Fd.D_2) second, (Context) third, (o3.H_2) fourth, (c0_2) scope, (z0.n_2) composer,
                        (Integer) changed);
            case 16:
                return SchedulesScreenKt.scheduleItemContent((ScheduleItem) first, (String) second,
                        (ScheduleConfigItem) third, (SchedulesViewModel) fourth, (c0_2) scope, (z0.n_2) composer,
                        (Integer) changed);
            case 17:
                return SchedulesScreenKt.addScheduleButton((Device) first, (Q0_2) second, (o3.H_2) third,
                        (Context) fourth, (c0_2) scope, (z0.n_2) composer, (Integer) changed);
            case 18:
                return DeviceSettingsScreenKt.checkboxItemContent((String) first, (Boolean) second,
                        (DeviceSettingsViewModel) third, (DeviceLayoutItem) fourth, (c0_2) scope, (z0.n_2) composer,
                        (Integer) changed);
            case 19:
                return DeviceCategoriesScreenKt.buildCategoriesContent((z0.c0_2) first, (Q0_2) second, (Q0_2) third,
                        (DeviceCategoriesViewModel) fourth, (d0.s_2) scope, (z0.n_2) composer, (Integer) changed);
            case 20:
                return HomeScreenKt.buildPortraitRoomChip((Map.Entry) first, (String) second,
                        (HomeContentSize.HomeContentCurrentSizes) third, (HomeViewModel) fourth, (f0.c_2) scope,
                        (z0.n_2) composer, (Integer) changed);
            case 21:
                return CommunityTestWidgetKt.buildCommunityTestItem((z0.c0_2) first, (CommunityTestViewModel) second,
                        (Context) third, (MainViewModel) fourth, (f0.c_2) scope, (z0.n_2) composer, (Integer) changed);
            // Any index not matched above reaches this branch, including negative values and
            // values above 21. It is therefore the target both for index 22 and for any
            // out-of-range index.
            default:
                return EditProfileScreenKt.editAlertDialogCard((EditDialogSettings) first, (String) second,
                        (td.d_2) fourth, (td.a) third, (d0.x) scope, (z0.n_2) composer, (Integer) changed);
        }
    }

    /**
     * Stores its third parameter, typed td.d_2, in fourth and its fourth parameter in third.
     * Arguments are thus given in the order that case 9 and the default case read them.
     */
    public ScreenRendererLambda(Object first, Object second, td.d_2 fourth, Object third, int index) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
    }

    /**
     * Stores its second parameter in third and its third parameter in second, matching the order
     * in which cases 4 and 8 read them.
     */
    public ScreenRendererLambda(Object first, Object third, Q0_2 second, z0.c0_2 fourth, int index) {
        this.index = index;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * Always sets index 13. The parameters appear in the order selectUserSaveContent receives
     * them: second, first, third, fourth.
     */
    public ScreenRendererLambda(z0.c0_2 second, UserViewModel first, MainActivity third, td.a fourth) {
        index = 13;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
    }
}
