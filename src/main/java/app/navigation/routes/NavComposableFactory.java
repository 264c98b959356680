/*
 * Packs two untyped captured objects into one two-argument composable callback that serves
 * fourteen screens and nav hosts. The variant, fixed at construction, decides how first and second
 * are cast. invoke then passes them, followed by the caller's Composer and unboxed Integer, to a
 * static content function in the navigation, profile, firmware or edit-profile code. The object
 * types must match the variant chosen at construction; a mismatch surfaces only as a
 * ClassCastException when the callback runs.
 */
package app.navigation.routes;

import com.ixleto.iot.application.profile.edit.EditProfileViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.navigation.AppDestinations;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.ixleto.iot.presentation.profile.ProfileScreenKt;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.transport.firmware.ui.FirmwareScreenKt;
import com.gardaria.transport.firmware.ui.res.ConfiguratorResourcesData;

import compose.AccessControlState;
import compose.ComposeState;
import compose.Composer;
import compose.ProgressValueState;

import functions.Function0;
import functions.Function1;
import functions.Function2;

import navigation.ScreenState;

/**
 * Composable lambda holding two captured objects; {@code variant} selects the target.
 */
public final class NavComposableFactory implements Function2 {
    public final int variant;
    /**
     * Its type varies with the variant, for example MainActivity for 0, 8 and 9, DeviceManager for
     * 2 and 6, and MainViewModel for 4 and 5.
     */
    public final Object first;
    /**
     * Often a ScreenState, which is used by variants 0, 5, 6 and 7. For the other variants it is a
     * view model, destination, service, state holder or callback.
     */
    public final Object second;

    public NavComposableFactory(int i, Object obj, Object obj2) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Variants 0 and 5 both build nav hosts from a ScreenState. 0 pairs it with the
                // activity and 5 with the main view model.
                return AppNavigationKt.activityNavHost((MainActivity) this.first, (ScreenState) this.second, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                // Variants 1, 2, 4 and 7 each receive a specific AppDestinations entry, either as
                // the first or as the second object, depending on the target's parameter order.
                return AppNavigationKt.profileAddAuthContent((AppDestinations.ProfileAddAuth) this.first, (MainViewModel) this.second, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return AppNavigationKt.tortaRoContent((DeviceManager) this.first, (AppDestinations.TortaRo) this.second, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return AppNavigationKt.authManagerContent((AuthManager) this.first, (MainViewModel) this.second, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return AppNavigationKt.catalogContent((MainViewModel) this.first, (AppDestinations.Catalog) this.second, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return AppNavigationKt.mainNavHost((MainViewModel) this.first, (ScreenState) this.second, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                return AppNavigationKt.deviceManagerContent((DeviceManager) this.first, (ScreenState) this.second, (Composer) obj, ((Integer) obj2).intValue());
            case 7:
                return AppNavigationKt.deviceWidgetSettingsContent((AppDestinations.DeviceWidgetSettingsScreen) this.first, (ScreenState) this.second, (Composer) obj, ((Integer) obj2).intValue());
            case 8:
                return AppNavigationKt.apiServiceContent((MainActivity) this.first, (ApiService) this.second, (Composer) obj, ((Integer) obj2).intValue());
            case 9:
                // Variant 9 leaves the navigation code and builds the profile scaffold from the
                // activity and the access-control state.
                return ProfileScreenKt.buildProfileScaffold((MainActivity) this.first, (AccessControlState) this.second, (Composer) obj, ((Integer) obj2).intValue());
            case 10:
                // Variant 10 is the only firmware target. It expects the resource data first and a
                // no-argument callback second.
                return FirmwareScreenKt.resourcesScreenContent((ConfiguratorResourcesData) this.first, (Function0) this.second, (Composer) obj, ((Integer) obj2).intValue());
            case 11:
                // Variants 11 to 13 reach the edit-profile screen. 12 and 13 both take a
                // ProgressValueState as the second object and differ in whether the first is a
                // Function1 or a String.
                return EditProfileScreenKt.habitSliders((ComposeState) this.first, (EditProfileViewModel) this.second, (Composer) obj, ((Integer) obj2).intValue());
            case 12:
                return EditProfileScreenKt.progressInputContent((Function1) this.first, (ProgressValueState) this.second, (Composer) obj, ((Integer) obj2).intValue());
            default:
                // Reached for 13 and any unlisted value, which casts the first object to String
                // for the progress label.
                return EditProfileScreenKt.progressLabelContent((String) this.first, (ProgressValueState) this.second, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
