/*
 * Maps a variant number to one single-argument screen helper, so one class can stand in for many
 * function references. The constructor fixes the variant, and each invoke casts its argument to
 * the type that helper expects and returns the helper's result. The helpers span configurator,
 * chat, navigation, debug, map, UI-test and device screens.
 */
package app.ui.adapters;

import com.ixleto.iot.application.profile.chat.ChatItem;
import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.debug.tortaro.TortaRoScreenKt;
import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ComposableSingletons$ChatScreenKt;
import com.gardaria.core.data.model.AttachmentFileItem;
import com.gardaria.core.data.model.Furniture;
import com.gardaria.core.presentation.NavigationTransitionsKt;
import com.gardaria.core.presentation.map.MapScreenKt;

import java.util.Locale;

import navigation.DeviceAction;
import navigation.DeviceEntity;

public final class FunctionRefSelector implements functions.Function1 {

    /**
     * Expected in 0 to 28 for the named cases; 29 and any value outside that range, negative
     * values included, reach sizeTransform.
     */
    public final int variant;

    public FunctionRefSelector(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each case casts obj to a fixed type, so an argument of another type fails with
        // ClassCastException rather than being ignored, while a null passes every cast.
        switch (this.variant) {
            case 0:
                return ConfiguratorScreenKt.configuratorTransition((DeviceEntity) obj);
            case 1:
                return ChatScreenKt.chatItemKey((ChatItem) obj);
            case 2:
                return ComposableSingletons$ChatScreenKt.ignoreText((String) obj);
            case 3:
                return ComposableSingletons$ChatScreenKt.ignoreAttachmentItem((AttachmentFileItem) obj);
            case 4:
                // obj is cast to Integer, not unboxed here, so a null argument reaches slideOffset
                // as null.
                return NavigationTransitionsKt.slideOffset((Integer) obj);
            case 5:
                // Narrows the argument to NavEntryImpl; any other IntAction yields null instead of
                // throwing, and so does null itself, because instanceof is false for it.
                kotlin.coroutines.IntAction intAction = (kotlin.coroutines.IntAction) obj;
                return intAction instanceof entries.NavEntryImpl ? (entries.NavEntryImpl) intAction : null;
            // Cases 6 and 7 both return the argument itself; 6 still checks that it is a String,
            // while 7 accepts any object.
            case 6:
                return (String) obj;
            case 7:
                return obj;
            case 8:
                return TortaRoScreenKt.ignoreVersionChange((String) obj);
            case 9:
                return TortaRoScreenKt.ignoreFirstFileChange((String) obj);
            case 10:
                return TortaRoScreenKt.ignoreSecondFileChange((String) obj);
            case 11:
                return TortaRoScreenKt.ignorePlannedTimeChange((String) obj);
            case 12:
                return MapScreenKt.dynamicRoomTitle((String) obj);
            case 13:
                return MapScreenKt.furnitureItemKey((Furniture) obj);
            case 14:
                return MapScreenKt.dynamicRoomMenuNameItem((String) obj);
            case 15:
                return MapScreenKt.showStaticRoomNameLabel((String) obj);
            case 16:
                return MapScreenKt.staticRoomMenuItem((String) obj);
            case 17:
                return MapScreenKt.dynamicRoomNameChanged((String) obj);
            case 18:
                return UiTestSettingsScreenKt.onTextFieldChange((String) obj);
            case 19:
                return UiTestSettingsScreenKt.onSwitchChange((Boolean) obj);
            case 20:
                return UiTestSettingsScreenKt.onSecondarySwitchChange((Boolean) obj);
            case 21:
                return UiTestSettingsScreenKt.onSecondaryTextFieldChange((String) obj);
            case 22:
                return UiTestSettingsScreenKt.onLocaleChange((Locale) obj);
            case 23:
                return UiTestSettingsScreenKt.onTertiarySwitchChange((Boolean) obj);
            case 24:
                return DeviceScreenKt.enterTransition((DeviceEntity) obj);
            case 25:
                return DeviceScreenKt.exitTransition((DeviceEntity) obj);
            case 26:
                return DeviceScreenKt.popEnterTransition((DeviceEntity) obj);
            case 27:
                // The only device case that takes a DeviceAction; the cases around it take a
                // DeviceEntity.
                return DeviceScreenKt.navOptions((DeviceAction) obj);
            case 28:
                return DeviceScreenKt.popExitTransition((DeviceEntity) obj);
            default:
                return DeviceScreenKt.sizeTransform((DeviceEntity) obj);
        }
    }
}
