/*
 * Bundles nine captured values so that one of eight content functions can be invoked later through
 * a three-argument Function3 call. The targets cover chat messages, user and map selector
 * dropdowns, device network state, an MQTT save button, recipe categories, a schedule editor and a
 * joystick overlay. Variants 0, 2 and 5 have dedicated constructors that fix the variant and
 * scatter their arguments over the slots; the other variants use the general constructor, which
 * stores values positionally. invoke casts each slot back for its target and passes on the scope
 * argument, the Composer and the boxed Integer.
 */
package app.chat.background;

import coroutines.CoroutineScope;

import android.content.Context;

import com.ixleto.iot.application.device.diagnostics.DeviceNetworkStateViewModel;
import com.ixleto.iot.application.device.recipes.categories.CategoriesViewModel;
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel;
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel;
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreenKt;
import com.ixleto.iot.presentation.device.openmqtt.OpenMqttScreenKt;
import com.ixleto.iot.presentation.device.recipes.categories.CategoriesScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.device.videostream.VideoStreamScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.RecipeType;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.domain.device.controls.JoystickItem;
import com.gardaria.core.presentation.controls.LocalUserSelectorWidgetKt;
import com.gardaria.core.presentation.controls.TopMapSelectorWidgetKt;

import composables.AddDeviceState;

import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.Function3;
import functions.Function4;

import layout.AccessControlScope;
import layout.AppWidgetState2;
import layout.ColumnScope;
import layout.MutableStateHolder;

import java.util.List;
import java.util.Map;

import navigation.ScreenState;

import runtime.AccessControlState;
import runtime.ComposeState;
import runtime.Composer;

// Merged lambda: the variant field selects which screen content function is invoked.
public final class ScreenLambda implements Function3 {
    /**
     * Values 0 to 6 each have their own case. 7 and every other value reach
     * joystickOverlayContent.
     */
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;
    public final Object ninth;

    /**
     * General form, with the variant last. Slots are stored in parameter order, which is also the
     * argument order for variants 1, 3, 4, 6 and the default case. The caller must therefore
     * supply values already in that target's order.
     */
    public ScreenLambda(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth,
                        Object seventh, Object eighth, Object ninth, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
    }

    /**
     * Variant 0 puts the three AddDeviceState values in fourth, fifth and sixth and the second
     * String in third. invoke passes first, second, fourth, fifth, seventh, eighth, ninth, third,
     * sixth, which gives back this parameter list order exactly.
     */
    public ScreenLambda(List list, String str, AddDeviceState addDeviceState,
                        AddDeviceState addDeviceState2, Map map, Function2 function2, Function3 function3, String str2, AddDeviceState addDeviceState3) {
        this.variant = 0;
        this.first = list;
        this.second = str;
        this.fourth = addDeviceState;
        this.fifth = addDeviceState2;
        this.seventh = map;
        this.eighth = function2;
        this.ninth = function3;
        this.third = str2;
        this.sixth = addDeviceState3;
    }

    /**
     * Variant 2 also undoes its own scattering on the way out. mapDropdownContent gets first,
     * fourth, second, fifth, sixth, seventh, third, ninth, eighth, which is this constructor's
     * order from the first AccessControlState to the Function2.
     */
    public ScreenLambda(AccessControlState accessControlState, AccessControlState accessControlState2, String str, MapViewModel mapViewModel,
                        AccessControlState accessControlState3, Map map, String str2, AccessControlState accessControlState4, Function2 function2) {
        this.variant = 2;
        this.first = accessControlState;
        this.fourth = accessControlState2;
        this.second = str;
        this.fifth = mapViewModel;
        this.sixth = accessControlState3;
        this.seventh = map;
        this.third = str2;
        this.ninth = accessControlState4;
        this.eighth = function2;
    }

    /**
     * Variant 5 stores the first Function2 in eighth and the second in fifth. CategoriesContent
     * receives eighth before fifth, so their relative order is preserved.
     */
    public ScreenLambda(AccessControlState accessControlState, AccessControlState accessControlState2, CoroutineScope coroutineScope, RecipeType recipeType,
                        Function2 function2, Function2 function22, AccessControlState accessControlState3, Context context, CategoriesViewModel categoriesViewModel) {
        this.variant = 5;
        this.first = accessControlState;
        this.second = accessControlState2;
        this.third = coroutineScope;
        this.fourth = recipeType;
        this.eighth = function2;
        this.fifth = function22;
        this.sixth = accessControlState3;
        this.seventh = context;
        this.ninth = categoriesViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                return ChatScreenKt.chatMessagesContent((List) this.first, (String) this.second, (AddDeviceState) this.fourth, (AddDeviceState) this.fifth, (Map) this.seventh,
                        (Function2) this.eighth, (Function3) this.ninth, (String) this.third, (AddDeviceState) this.sixth, (AccessControlScope) obj,
                        (Composer) obj2, (Integer) obj3);
            // Variants 1, 3, 4, 6 and the default case can only be built through the general
            // constructor, so their slot contents depend entirely on the caller's argument order.
            case 1:
                return LocalUserSelectorWidgetKt.userSelectorDropdownContent((ComposeState) this.first, (ComposeState) this.second, (Function1) this.third, (Function0) this.fourth,
                        (UserViewModel) this.fifth, (AccessControlState) this.sixth, (Function1) this.seventh, (Function1) this.eighth, (Context) this.ninth,
                        (AccessControlScope) obj, (Composer) obj2, (Integer) obj3);
            case 2:
                return TopMapSelectorWidgetKt.mapDropdownContent((AccessControlState) this.first, (ComposeState) this.fourth, (String) this.second, (MapViewModel) this.fifth,
                        (AccessControlState) this.sixth, (Map) this.seventh, (String) this.third, (ComposeState) this.ninth, (Function2) this.eighth,
                        (AccessControlScope) obj, (Composer) obj2, (Integer) obj3);
            case 3:
                return DeviceNetworkStateScreenKt.invokeDeviceNetworkStateContent((Device) this.first, (UserDeviceItem) this.second, (DeviceNetworkStateViewModel) this.third, (ComposeState) this.fourth, (ComposeState) this.fifth,
                        (ComposeState) this.sixth, (ComposeState) this.seventh, (ComposeState) this.eighth, (AccessControlState) this.ninth, (ColumnScope) obj,
                        (Composer) obj2, (Integer) obj3);
            // With the general constructor, the six slots fourth to ninth must all hold
            // AccessControlState values, or the casts here fail.
            case 4:
                return OpenMqttScreenKt.renderSaveButton((CoroutineScope) this.first, (Function4) this.second, (ScreenState) this.third, (AccessControlState) this.fourth, (AccessControlState) this.fifth,
                        (AccessControlState) this.sixth, (AccessControlState) this.seventh, (AccessControlState) this.eighth, (AccessControlState) this.ninth, (MutableStateHolder) obj,
                        (Composer) obj2, (Integer) obj3);
            case 5:
                return CategoriesScreenKt.CategoriesContent((ComposeState) this.first, (ComposeState) this.second, (CoroutineScope) this.third, (RecipeType) this.fourth, (Function2) this.eighth, (Function2) this.fifth,
                        (AccessControlState) this.sixth, (Context) this.seventh, (CategoriesViewModel) this.ninth, (ColumnScope) obj, (Composer) obj2, (Integer) obj3);
            case 6:
                return ScheduleEditorScreenKt.scheduleEditorContent((List) this.first, (ComposeState) this.second, (Device) this.third, (UserDevice) this.fourth, (ScheduleEditorViewModel) this.fifth,
                        (AccessControlState) this.sixth, (UserViewModel) this.seventh, (AccessControlState) this.eighth, (AccessControlState) this.ninth, (ColumnScope) obj,
                        (Composer) obj2, (Integer) obj3);
            default:
                return VideoStreamScreenKt.joystickOverlayContent((ScreenState) this.first, (VideoScreenViewModel) this.second, (JoystickItem) this.third, (AccessControlState) this.fourth, (DeviceViewModel) this.fifth,
                        (UserDeviceItem) this.sixth, (Device) this.seventh, (AccessControlState) this.eighth, (AccessControlState) this.ninth, (AppWidgetState2) obj,
                        (Composer) obj2, (Integer) obj3);
        }
    }
}
