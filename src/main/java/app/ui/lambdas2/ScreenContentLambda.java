/*
 * Carries the full argument list for either the rooms editor map or the device screen. On each
 * two-argument invoke it forwards that list, with the call-time arguments, to MapScreenKt or
 * DeviceScreenKt. The two argument lists share the same fields by position, so each field holds a
 * map-editor value or a device-screen value depending on which constructor ran, and invoke casts
 * them back according to kind. Kinds 0 and 1 pass identical arguments and differ only in the
 * function called. The three ints are common to both lists and are forwarded unchanged ahead of
 * the composer and the call-time int.
 */
package app.ui.lambdas2;

import android.content.Context;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.core.DeviceDestinations;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.FloorType;
import com.gardaria.core.data.model.MapConfig;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme;
import com.gardaria.core.presentation.map.drawing.MapTheme;
import com.gardaria.core.ui.AppIntentHandler;
import com.gardaria.core.ui.MainViewModel;

import java.io.Serializable;
import java.util.Map;

import o3.H_2;
import td.a;
import td.f_2;
import td.i_2;
import app.compose.theme.G3_2;
import z0.n_2;

public final class ScreenContentLambda implements f_2 {
    // 0 and 1 render the rooms editor map, any other value renders the device screen
    public final int kind;
    public final Object floorTypeOrNavState;
    public final String text;
    public final Object userDeviceOrDeviceManager;
    public final Object contextOrDestinations;
    public final Object stateOrIntentHandler;
    public final Object editorViewModelOrLayoutItem;
    /**
     * Declared Serializable rather than Object, so both MapObjectsTheme and DeviceLayoutItem must
     * be Serializable for the two constructors to compile.
     */
    public final Serializable objectsThemeOrLayoutItem;
    public final Object bytesOrDeviceViewModel;
    public final Object mapOrUserDeviceManager;
    public final Object mapThemeOrUserViewModel;
    public final Object mapConfigOrHistoryViewModel;
    public final Object callbackOrActivity;
    public final Object actionOrMainViewModel;
    public final Object secondActionOrAuthManager;
    /**
     * changed, changed1 and defaults keep the same position in both argument lists and are the
     * only stored values passed without a cast.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    /**
     * Always sets kind 2. Parameter order does not follow field order: deviceManager, destinations
     * and intentHandler land in fields declared earlier. layoutItem and selectedLayoutItem go to
     * two different fields, read back as the third and the fourteenth device-screen arguments.
     */
    public ScreenContentLambda(H_2 navState, String text, DeviceLayoutItem layoutItem, DeviceViewModel deviceViewModel, UserDeviceManager userDeviceManager, UserViewModel userViewModel, HistoryViewModel historyViewModel, MainActivity activity, MainViewModel mainViewModel, AuthManager authManager, DeviceManager deviceManager, DeviceDestinations destinations, AppIntentHandler intentHandler, DeviceLayoutItem selectedLayoutItem, int changed, int changed1, int defaults) {
        this.kind = 2;
        this.floorTypeOrNavState = navState;
        this.text = text;
        this.objectsThemeOrLayoutItem = layoutItem;
        this.bytesOrDeviceViewModel = deviceViewModel;
        this.mapOrUserDeviceManager = userDeviceManager;
        this.mapThemeOrUserViewModel = userViewModel;
        this.mapConfigOrHistoryViewModel = historyViewModel;
        this.callbackOrActivity = activity;
        this.actionOrMainViewModel = mainViewModel;
        this.secondActionOrAuthManager = authManager;
        this.userDeviceOrDeviceManager = deviceManager;
        this.contextOrDestinations = destinations;
        this.stateOrIntentHandler = intentHandler;
        this.editorViewModelOrLayoutItem = selectedLayoutItem;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    /**
     * Takes kind from its last parameter. For the casts in invoke to hold it needs to be 0 or 1,
     * because any other value sends these map-editor values through the device-screen casts, where
     * a non-null value of the wrong type throws ClassCastException.
     */
    public ScreenContentLambda(String text, FloorType floorType, MapObjectsTheme objectsTheme, byte[] bytes, Map map, MapTheme mapTheme, MapConfig mapConfig, i_2 callback, a action, a secondAction, UserDeviceItem userDevice, Context context, G3_2 state, MapDynamicRoomsEditorViewModel editorViewModel, int changed, int changed1, int defaults, int kind) {
        this.kind = kind;
        this.text = text;
        this.floorTypeOrNavState = floorType;
        this.objectsThemeOrLayoutItem = objectsTheme;
        this.bytesOrDeviceViewModel = bytes;
        this.mapOrUserDeviceManager = map;
        this.mapThemeOrUserViewModel = mapTheme;
        this.mapConfigOrHistoryViewModel = mapConfig;
        this.callbackOrActivity = callback;
        this.actionOrMainViewModel = action;
        this.secondActionOrAuthManager = secondAction;
        this.userDeviceOrDeviceManager = userDevice;
        this.contextOrDestinations = context;
        this.stateOrIntentHandler = state;
        this.editorViewModelOrLayoutItem = editorViewModel;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each field is cast back per branch; casting null succeeds, so null fields reach the
        // called function unchanged.
        switch (this.kind) {
            case 0:
                n_2 editorComposer = (n_2) obj;
                // obj2 must be a non-null Integer: unboxing throws NullPointerException on null,
                // and the cast throws ClassCastException on another type. The same holds in the
                // other two branches.
                int editorChanged = ((Integer) obj2).intValue();
                return MapScreenKt.mapRoomsEditorContent(this.text, (FloorType) this.floorTypeOrNavState, (MapObjectsTheme) this.objectsThemeOrLayoutItem, (byte[]) this.bytesOrDeviceViewModel, (Map) this.mapOrUserDeviceManager, (MapTheme) this.mapThemeOrUserViewModel, (MapConfig) this.mapConfigOrHistoryViewModel, (i_2) this.callbackOrActivity, (a) this.actionOrMainViewModel, (a) this.secondActionOrAuthManager, (UserDeviceItem) this.userDeviceOrDeviceManager, (Context) this.contextOrDestinations, (G3_2) this.stateOrIntentHandler, (MapDynamicRoomsEditorViewModel) this.editorViewModelOrLayoutItem, this.changed, this.changed1, this.defaults, editorComposer, editorChanged);
            case 1:
                n_2 layoutComposer = (n_2) obj;
                int layoutChanged = ((Integer) obj2).intValue();
                // Receives exactly the arguments of case 0, in the same order.
                return MapScreenKt.mapRoomsEditorLayout(this.text, (FloorType) this.floorTypeOrNavState, (MapObjectsTheme) this.objectsThemeOrLayoutItem, (byte[]) this.bytesOrDeviceViewModel, (Map) this.mapOrUserDeviceManager, (MapTheme) this.mapThemeOrUserViewModel, (MapConfig) this.mapConfigOrHistoryViewModel, (i_2) this.callbackOrActivity, (a) this.actionOrMainViewModel, (a) this.secondActionOrAuthManager, (UserDeviceItem) this.userDeviceOrDeviceManager, (Context) this.contextOrDestinations, (G3_2) this.stateOrIntentHandler, (MapDynamicRoomsEditorViewModel) this.editorViewModelOrLayoutItem, this.changed, this.changed1, this.defaults, layoutComposer, layoutChanged);
            // Reached by kind 2 from the first constructor, and by any kind other than 0 or 1 from
            // the second.
            default:
                n_2 deviceComposer = (n_2) obj;
                int deviceChanged = ((Integer) obj2).intValue();
                // Arguments follow the first constructor's parameter order, so each cast recovers
                // exactly the value that constructor stored in that field.
                return DeviceScreenKt.deviceScreenContent((H_2) this.floorTypeOrNavState, this.text, (DeviceLayoutItem) this.objectsThemeOrLayoutItem, (DeviceViewModel) this.bytesOrDeviceViewModel, (UserDeviceManager) this.mapOrUserDeviceManager, (UserViewModel) this.mapThemeOrUserViewModel, (HistoryViewModel) this.mapConfigOrHistoryViewModel, (MainActivity) this.callbackOrActivity, (MainViewModel) this.actionOrMainViewModel, (AuthManager) this.secondActionOrAuthManager, (DeviceManager) this.userDeviceOrDeviceManager, (DeviceDestinations) this.contextOrDestinations, (AppIntentHandler) this.stateOrIntentHandler, (DeviceLayoutItem) this.editorViewModelOrLayoutItem, this.changed, this.changed1, this.defaults, deviceComposer, deviceChanged);
        }
    }
}
