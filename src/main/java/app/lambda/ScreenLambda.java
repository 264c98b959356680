/*
 * Gathers many composable screen, navigation and widget callbacks into one Function2 that stores
 * three untyped captured values and a variant. invoke() casts the three slots to whatever the
 * selected target needs and, in most cases, forwards the caller's Composer and unboxed int flags.
 * It returns that target's result. Two cases differ: variant 19 supplies its own flags, and
 * variant 20 launches a coroutine instead of composing. Two extra constructors fix the variant for
 * those shapes, so a value has to be stored in the slot its case reads.
 */
package app.lambda;

import coroutines.CoroutineBuilders;
import coroutines.CoroutineScope;

import graphics.BlendColorFilter;

import app.animation.core.PollingState;
import material.ResultUtils;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.application.profile.management.HomeManagementViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.core.DeviceDestinations;
import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.device.manual.Diff;
import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.ixleto.iot.presentation.device.manual.UserScalesGraphWidgetKt;
import com.ixleto.iot.presentation.navigation.AppDestinations;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.ixleto.iot.presentation.profile.settings.AppSettingsScreenKt;
import com.ixleto.iot.presentation.widgets.TopDeviceUserSelectorScheduleWidgetKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.settings.AppSettingsViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.data.model.UserInfoItem;
import com.gardaria.core.data.model.WeighingMode;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.presentation.auth.RegionScreenKt;
import com.gardaria.core.presentation.controls.DeviceUserSelectorWidgetKt;
import com.gardaria.core.presentation.controls.DropDownWidgetKt;
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager;
import com.gardaria.core.ui.AppIntentHandler;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.core.utils.AppThemeMode;
import com.gardaria.core.widgets.buttons.TransparentOutlinedButtonKt;
import com.gardaria.core.widgets.searchView.SearchState;

import java.util.List;

import app.work.LocalConfigurationKey;

import navigation.DataSynchronizer;
import navigation.ScreenState;
import navigation.ClassKey;

import util.collections.ComposableContent;

import saveable.DataSource;

import drawing.AddDeviceState;

import painting.PaintHolder;

import functions.Function0;
import functions.Function2;

import lang.Unit;

import runtime.AccessControlState;
import runtime.ComposeState;
import runtime.Composer;
import runtime.RecomposeFlags;

public final class ScreenLambda implements Function2 {
    /**
     * Fixed at construction. It decides both which target is called and how the three slots are
     * cast. A slot of the wrong type fails with ClassCastException only when invoke runs.
     */
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * General constructor. The caller must match the slot contents to the cast order of the chosen
     * case, which is not always first, second, third.
     */
    public ScreenLambda(Object first, Object second, Object third, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // In the composing cases p1 is the Composer and p2 a non-null Integer carrying the
        // caller's flags.
        switch (this.variant) {
            case 0:
                return AppSettingsScreenKt.themeOptionContent((AppThemeMode) this.first, (AppSettingsViewModel) this.second, (ComposeState) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return RegionScreenKt.regionSearchContent((SearchState) this.first, (Function0) this.second, (AccessControlState) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 2:
                // This case reads third before second: the ComposeState sits in the third slot and
                // the UserInfoItem in the second, which matches the dedicated constructor below.
                return DeviceUserSelectorWidgetKt.userItemContent((String) this.first, (ComposeState) this.third, (UserInfoItem) this.second, (Composer) p1, ((Integer) p2).intValue());
            case 3:
                return DropDownWidgetKt.dropDownItemContent((String) this.first, (AccessControlState) this.second, (AccessControlState) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 4:
                return UiTestSettingsScreenKt.uiTestSettingsContent((List) this.first, (MainActivity) this.second, (AccessControlState) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 5:
                // Variants 5 to 14 are device-screen destinations. The slots hold view models,
                // screen state and destination objects, and their order changes from case to case,
                // as the casts show.
                return DeviceScreenKt.userProfileDestination((UserViewModel) this.first, (AuthManager) this.second, (ScreenState) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 6:
                return DeviceScreenKt.userSettingsDestination((UserViewModel) this.first, (MainActivity) this.second, (ScreenState) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 7:
                return DeviceScreenKt.historyDestination((String) this.first, (UserViewModel) this.second, (HistoryViewModel) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 8:
                return DeviceScreenKt.categoryRecipesDestination((ScreenState) this.first, (DeviceViewModel) this.second, (DeviceDestinations.CategoryRecipes) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 9:
                return DeviceScreenKt.savedRecipesDestination((ScreenState) this.first, (DeviceDestinations.SavedRecipes) this.second, (DeviceViewModel) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 10:
                return DeviceScreenKt.deviceManagerDestination((UserDeviceManager) this.first, (DeviceViewModel) this.second, (ScreenState) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 11:
                return DeviceScreenKt.weighingDestination((UserViewModel) this.first, (WeighingMode) this.second, (ScreenState) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 12:
                // Unlike the neighbouring cases, the destination object sits in the first slot
                // here, with the screen state second and the selected device item third.
                return DeviceScreenKt.addPresetEditorDestination((DeviceDestinations.AddPresetEditor) this.first, (ScreenState) this.second, (UserDeviceItem) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 13:
                return DeviceScreenKt.categoriesDestination((ScreenState) this.first, (DeviceDestinations.Categories) this.second, (DeviceViewModel) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 14:
                return DeviceScreenKt.deviceNavigationContent((ScreenState) this.first, (ScreenState) this.second, (DeviceViewModel) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 15:
                // Two separate UserInfoItem values are passed in the second and third slots, so
                // swapping them would compile and run but would pass the two users in each other's
                // place.
                return TopDeviceUserSelectorScheduleWidgetKt.scheduleUserSelectorContent((String) this.first, (UserInfoItem) this.second, (UserInfoItem) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 16:
                return ShortcutsPanelWidgetKt.shortcutActionIconContent((BlendColorFilter) this.first, (AccessControlState) this.second, (AccessControlState) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 17:
                return UserScalesGraphWidgetKt.diffLabelContent((String) this.first, (Diff) this.second, (AccessControlState) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 18:
                return TransparentOutlinedButtonKt.circleOutlinedIconButtonContent((PaintHolder) this.first, (AddDeviceState) this.second, (String) this.third, (Composer) p1, ((Integer) p2).intValue());
            // The caller's p2 is ignored. The flags come from RecomposeFlags.update(385), and the
            // call's own result is dropped in favour of Unit.
            case 19:
                // fixed restart flags for this recomposition
                DataSynchronizer.provideOwners((ClassKey) this.first, (DataSource) this.second, (ComposableContent) this.third, (Composer) p1, RecomposeFlags.update(385));
                return Unit.INSTANCE;
            // Here p1 must be a Float, not a Composer, and p2 is unused. A coroutine is launched
            // on the captured scope with a ResultUtils built from that float, the PollingState and
            // the ClassKey, and Unit is returned as soon as the launch is made.
            case 20:
                CoroutineBuilders.launch((CoroutineScope) this.first, null, null, new ResultUtils(((Float) p1).floatValue(), (PollingState) this.second, (ClassKey) this.third, null), 3);
                return Unit.INSTANCE;
            case 21:
                // Variants 21 to 27 are top-level navigation destinations. They take the main view
                // model, managers, the activity or auth state in the order each cast shows.
                return AppNavigationKt.deviceDestination((MainViewModel) this.first, (UserDeviceManager) this.second, (Device) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 22:
                return AppNavigationKt.configuratorDestination((AppDestinations.Configurator) this.first, (ScreenState) this.second, (AppIntentHandler) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 23:
                return AppNavigationKt.deviceManagerContent((DeviceManager) this.first, (MainViewModel) this.second, (MainActivity) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 24:
                return AppNavigationKt.homeManagementDestination((HomeManagementViewModel) this.first, (UserDeviceManager) this.second, (DeviceManager) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 25:
                return AppNavigationKt.authDestination((ScreenState) this.first, (MainActivity) this.second, (AuthManager) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 26:
                return AppNavigationKt.mainContent((MainViewModel) this.first, (MainActivity) this.second, (AuthManager) this.third, (Composer) p1, ((Integer) p2).intValue());
            case 27:
                return AppNavigationKt.chatDestination((MainActivity) this.first, (AppDestinations.Chat) this.second, (ScreenState) this.third, (Composer) p1, ((Integer) p2).intValue());
            // Every variant above 27, and any negative one, composes the activity's main content
            // from the scaffold manager and configuration key.
            default:
                return MainActivity.composeMainContent((MainActivity) this.first, (ScaffoldManager) this.second, (LocalConfigurationKey) this.third, (Composer) p1, ((Integer) p2).intValue());
        }
    }

    /**
     * Fixes variant 2 and places text in first, the user in second and the state in third, the
     * slot order case 2 casts from.
     */
    public ScreenLambda(String text, ComposeState state, UserInfoItem user) {
        this.variant = 2;
        this.first = text;
        this.third = state;
        this.second = user;
    }

    /**
     * The variant argument is not read. This constructor always sets 19, so its instances always
     * take the provideOwners path with fixed flags.
     */
    public ScreenLambda(ClassKey classKey, DataSource dataSource, ComposableContent content, int variant) {
        this.variant = 19;
        this.first = classKey;
        this.second = dataSource;
        this.third = content;
    }
}
