/*
 * Turns a two-argument call, a runtime.Composer and an int, into one of thirteen screen and widget
 * calls. Each call receives four captured values, the changed and defaults ints, the composer and
 * the int. The four fields are untyped, so the meaning of first to fourth depends on the variant,
 * and invoke casts them back to that variant's types. The constructor used must therefore store
 * values that match. Two constructors fix the variant themselves, while the other two take it as
 * an argument.
 */
package app.ui.adapters;

import android.graphics.Bitmap;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.configurator.WidgetsKt;
import com.ixleto.iot.presentation.debug.devicelogs.DebugDeviceLogsScreenKt;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.NetworkImageSource;
import com.gardaria.core.domain.device.controls.DeviceControlsItem;
import com.gardaria.core.domain.device.controls.StepHeaderItem;
import com.gardaria.core.presentation.controls.MiddleControlsKt;
import com.gardaria.core.presentation.controls.StepsMiddleControlsKt;
import com.gardaria.core.presentation.widgets.NumberPickerKt;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.core.widgets.RowNoRtlKt;

import java.util.List;
import java.util.Map;

import runtime.AccessControlState;

// One class for several composable lambdas; variant selects the target call.
public final class ScreenContentLambda2 implements functions.Function2 {

    /**
     * Cases 0 to 11 each name a target; 12 and any other value, negative values included, run
     * RenderTileControls.
     */
    public final int variant;

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    /**
     * defaults always goes directly before the composer; changed goes just before defaults, except
     * in variant 2, where it is the second argument.
     */
    public final int changed;

    public final int defaults;

    /**
     * Stores the device in second, not first, matching the variants whose second value is a
     * Device: 0, 1, 3 and 5. Passing a variant such as 4, which reads second as a Double, would
     * fail with ClassCastException at invoke.
     */
    public ScreenContentLambda2(Device device, Object first, Object third, Object fourth, int changed, int defaults, int variant) {
        this.variant = variant;
        this.second = device;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                runtime.Composer composer = (runtime.Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // Variant 0 reads first as the view model and second as the Device, so it pairs
                // with the Device-first constructor.
                ConfigCustomViewModel configCustomViewModel = (ConfigCustomViewModel) this.first;
                Device device = (Device) this.second;
                UserDevice userDevice = (UserDevice) this.third;
                functions.Function1 function1 = (functions.Function1) this.fourth;
                int i = this.changed;
                return ConfiguratorScreenKt.CustomAttributesContent(configCustomViewModel, device, userDevice, function1, i, this.defaults, composer, intValue);
            }
            case 1: {
                runtime.Composer composer2 = (runtime.Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                Device device2 = (Device) this.second;
                // Variant 1 reads first as the metadata map and second as the Device, the same
                // Device slot the Device-first constructor fills.
                Map metadata = (Map) this.first;
                functions.Function0 function0 = (functions.Function0) this.third;
                functions.Function0 callback = (functions.Function0) this.fourth;
                int i3 = this.changed;
                return ConfiguratorScreenKt.DeviceMetadataContent(device2, metadata, function0, callback, i3, this.defaults, composer2, intValue2);
            }
            case 2: {
                runtime.Composer composer3 = (runtime.Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                functions.Function0 callback2 = (functions.Function0) this.first;
                // In this variant second, third and fourth are strings, matching the constructor
                // that fixes variant 2.
                String interval = (String) this.second;
                String pointX = (String) this.third;
                String pointY = (String) this.fourth;
                return WidgetsKt.AccessPointItemContent(callback2, this.changed, interval, pointX, pointY, this.defaults, composer3, intValue3);
            }
            case 3: {
                // Fields are cast before obj here; a failing cast throws ClassCastException either
                // way, so the order only changes which mismatch is reported first.
                Device device3 = (Device) this.second;
                DeviceControlsItem item = (DeviceControlsItem) this.first;
                Integer lineColor = (Integer) this.third;
                ui.ScreenScope successInfo = (ui.ScreenScope) this.fourth;
                runtime.Composer composer4 = (runtime.Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                // lineColor is passed as a boxed Integer, so a null third reaches the widget
                // unchanged.
                return MiddleControlsKt.ErrorWidgetContent(device3, item, lineColor, successInfo, this.changed, this.defaults, composer4, intValue4);
            }
            case 4: {
                runtime.Composer composer5 = (runtime.Composer) obj;
                int intValue5 = ((Integer) obj2).intValue();
                ui.ScreenScope screenScope = (ui.ScreenScope) this.first;
                // dValue is cast to Double, not unboxed, so a null second reaches
                // ValueWidgetContent as null.
                Double dValue = (Double) this.second;
                Integer lineColor2 = (Integer) this.third;
                listeners.ValueCallback valueCallback = (listeners.ValueCallback) this.fourth;
                int i4 = this.changed;
                return MiddleControlsKt.ValueWidgetContent(screenScope, dValue, lineColor2, valueCallback, i4, this.defaults, composer5, intValue5);
            }
            case 5: {
                ui.ScreenScope screenScope2 = (ui.ScreenScope) this.first;
                Device device4 = (Device) this.second;
                StepHeaderItem item2 = (StepHeaderItem) this.third;
                v1.StepCallback stepCallback = (v1.StepCallback) this.fourth;
                runtime.Composer composer6 = (runtime.Composer) obj;
                int intValue6 = ((Integer) obj2).intValue();
                return StepsMiddleControlsKt.StepHeaderItemWidgetBridgeJ(screenScope2, device4, item2, stepCallback, this.changed, this.defaults, composer6, intValue6);
            }
            case 6: {
                runtime.Composer composer7 = (runtime.Composer) obj;
                int intValue7 = ((Integer) obj2).intValue();
                // Variant 6 casts inline: first and second as strings, third as a ScreenScope and
                // fourth as a Function0.
                return DebugDeviceLogsScreenKt.DeviceLogsContent((String) this.first, (String) this.second, (ui.ScreenScope) this.third, (functions.Function0) this.fourth, this.changed, this.defaults, composer7, intValue7);
            }
            case 7: {
                ui.ScreenScope screenScope3 = (ui.ScreenScope) this.first;
                String deviceId = (String) this.second;
                devices.AddDeviceState addDeviceState = (devices.AddDeviceState) this.third;
                functions.Function0 onFreezeDrawer = (functions.Function0) this.fourth;
                runtime.Composer composer8 = (runtime.Composer) obj;
                int intValue8 = ((Integer) obj2).intValue();
                return DebugMenuScreenKt.DebugMenuItem(screenScope3, deviceId, addDeviceState, onFreezeDrawer, this.changed, this.defaults, composer8, intValue8);
            }
            case 8: {
                // fourth is passed as parentOnValueChange ahead of third as groupOnValueChange;
                // the variant 8 constructor takes its parameters in that same fourth-then-third
                // order, so callers pass them in call order.
                config.ConfigGroup group = (config.ConfigGroup) this.first;
                List parameterItems = (List) this.second;
                functions.Function1 parentOnValueChange = (functions.Function1) this.fourth;
                functions.Function1 groupOnValueChange = (functions.Function1) this.third;
                runtime.Composer composer9 = (runtime.Composer) obj;
                int intValue9 = ((Integer) obj2).intValue();
                return NumberPickerKt.RecomposeNumberPicker(group, parameterItems, parentOnValueChange, groupOnValueChange, this.changed, this.defaults, composer9, intValue9);
            }
            case 9: {
                ui.ScreenScope screenScope4 = (ui.ScreenScope) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                // second must be an android.graphics.Bitmap here; other variants store quite
                // different values in that slot.
                shortcut.ShortcutState state = (shortcut.ShortcutState) this.third;
                NetworkImageSource networkImageSource = (NetworkImageSource) this.fourth;
                runtime.Composer composer10 = (runtime.Composer) obj;
                int intValue10 = ((Integer) obj2).intValue();
                return ShortcutsPanelWidgetKt.ShortcutHomeIconWidget(screenScope4, bitmap, state, networkImageSource, this.changed, this.defaults, composer10, intValue10);
            }
            case 10: {
                ui.ScreenScope screenScope5 = (ui.ScreenScope) this.first;
                layout.DeviceInfo deviceInfo = (layout.DeviceInfo) this.second;
                ui.DeviceRef deviceRef = (ui.DeviceRef) this.third;
                // topFillerContent is a three-argument function forwarded as is; this class never
                // calls it.
                functions.Function3 topFillerContent = (functions.Function3) this.fourth;
                runtime.Composer composer11 = (runtime.Composer) obj;
                int intValue11 = ((Integer) obj2).intValue();
                return RowNoRtlKt.RowNoRtlContent(screenScope5, deviceInfo, deviceRef, topFillerContent, this.changed, this.defaults, composer11, intValue11);
            }
            case 11: {
                ui.ScreenScope screenScope6 = (ui.ScreenScope) this.first;
                String deviceName = (String) this.second;
                Integer lineColor3 = (Integer) this.third;
                String unitValue = (String) this.fourth;
                // The composer and int are cast inside the argument list; the casts still run
                // before RenderInfoHomeWidget is entered.
                return HomeWidgetsKt.RenderInfoHomeWidget(screenScope6, deviceName, lineColor3, unitValue, this.changed, this.defaults, (runtime.Composer) obj, ((Integer) obj2).intValue());
            }
            // Reached for variant 12 and every unlisted value; first must hold an
            // AccessControlState and second a MainViewModel.
            default: {
                AccessControlState accessControlState = (AccessControlState) this.first;
                MainViewModel mainViewModel = (MainViewModel) this.second;
                navigation.ScreenState controlsState = (navigation.ScreenState) this.third;
                ui.ScreenScope successInfo2 = (ui.ScreenScope) this.fourth;
                runtime.Composer composer12 = (runtime.Composer) obj;
                int intValue12 = ((Integer) obj2).intValue();
                return HomeWidgetsKt.RenderTileControls(accessControlState, mainViewModel, controlsState, successInfo2, this.changed, this.defaults, composer12, intValue12);
            }
        }
    }

    /**
     * Fixes variant 8; a caller cannot choose another variant through this constructor, so the
     * field types always match what case 8 casts.
     */
    public ScreenContentLambda2(config.ConfigGroup first, List second, functions.Function1 fourth, functions.Function1 third, int changed, int defaults) {
        this.variant = 8;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * General constructor: the caller supplies both the values and the variant and must put each
     * value in the slot that variant's case casts, since nothing is checked until invoke runs.
     */
    public ScreenContentLambda2(Object first, Object second, Object third, Object fourth, int changed, int defaults, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fixes variant 2 and takes changed right after the callback, mirroring where
     * AccessPointItemContent expects it; the three strings land in second to fourth in order.
     */
    public ScreenContentLambda2(functions.Function0 first, int changed, String second, String third, String fourth, int defaults) {
        this.variant = 2;
        this.first = first;
        this.changed = changed;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.defaults = defaults;
    }
}
