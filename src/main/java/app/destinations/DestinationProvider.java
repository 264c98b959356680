/*
 * Bundles thirty parameterless factories into one class. The kind given at construction fixes one
 * branch, and each call to invoke returns whatever that branch's static call produces, so a single
 * object can serve wherever a no-argument invoke is expected. Kinds 0 to 16 fetch serializers from
 * the device destinations, and 25 and 26 fetch serializers from map area types. Kinds 17 to 24,
 * 27, 28 and all other values return content, colors or actions from screen code. The kind is the
 * only state kept.
 */
package app.destinations;

import com.ixleto.iot.presentation.core.DeviceDestinations;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.gardaria.core.presentation.controls.StepsMiddleControlsKt;
import com.gardaria.core.presentation.core.style.ThemeKt;
import com.gardaria.core.presentation.map.drawing.MapAreaObject;

public final class DestinationProvider implements td.a {
    // Selects which provider invoke calls.
    public final int kind;

    /**
     * No range check happens here, so any int is accepted, including negatives; values outside 0
     * to 28 only take effect later, when they fall to the default branch.
     */
    public DestinationProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // The static method runs again on every invoke and nothing is cached here, so whether
        // repeated calls yield the same object depends on the called method.
        switch (this.kind) {
            case 0:
                return DeviceDestinations.Map.createSerializer();
            case 1:
                return DeviceDestinations.MapSettings.createSerializer();
            case 2:
                return DeviceDestinations.NotificationSettings.notificationTypeSerializer();
            case 3:
                return DeviceDestinations.Notifications.notificationsSerializer();
            case 4:
                return DeviceDestinations.OpenMqtt.openMqttSerializer();
            case 5:
                return DeviceDestinations.RecipeProgress.createSerializer();
            case 6:
                return DeviceDestinations.SavedRecipes.recipeTypeSerializer();
            case 7:
                return DeviceDestinations.SavedRecipes.savedRecipeTypeSerializer();
            case 8:
                return DeviceDestinations.Schedules.createSerializer();
            case 9:
                return DeviceDestinations.SearchRecipes.recipeTypeSerializer();
            case 10:
                return DeviceDestinations.SelectUserAsParent.weighingModeSerializer();
            case 11:
                return DeviceDestinations.SelectUserToSaveWeight.createSerializer();
            case 12:
                return DeviceDestinations.Sharing.createSerializer();
            case 13:
                return DeviceDestinations.VideoStream.createSerializer();
            case 14:
                return DeviceDestinations.Voice.createSerializer();
            case 15:
                return DeviceDestinations.Weighing.createSerializer();
            case 16:
                return DeviceDestinations.WeightHistory.createSerializer();
            case 17:
                // From kind 17 on the result is no longer a serializer, so a caller must know
                // which kind it built before casting the returned Object.
                return StepsMiddleControlsKt.stepItemWidgetContentBridge();
            case 18:
                return ThemeKt.getExtendedColors();
            case 19:
                return DebugMenuScreenKt.defaultCloseAction();
            case 20:
                return UiTestSettingsScreenKt.defaultBackAction();
            case 21:
                return UiTestSettingsScreenKt.defaultResetAction();
            case 22:
                return UiTestSettingsScreenKt.defaultApplyAction();
            case 23:
                return UiTestSettingsScreenKt.defaultDismissAction();
            case 24:
                return UiTestSettingsScreenKt.defaultSaveAction();
            case 25:
                return MapAreaObject.ForbiddenArea.zoneTypeSerializer();
            case 26:
                return MapAreaObject.Room.themeSerializer();
            case 27:
                return DeviceScreenKt.defaultDeviceAction();
            case 28:
                return AccessControlScreenKt.emptyAction();
            // Catches kind 29 and every value outside 0 to 28; kind 42 or -1, for example, returns
            // the empty card action instead of failing.
            default:
                return AccessControlScreenKt.emptyCardAction();
        }
    }
}
