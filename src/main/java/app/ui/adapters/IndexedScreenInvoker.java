/*
 * Adapts a captured c0_2 state and a fixed index into a two-argument td.f_2 callback that forwards
 * to one of twenty content functions. Each invoke casts the two untyped arguments to the types the
 * chosen target needs, passes the captured state first and then those values, and returns whatever
 * the target returns. The index and state are set once in the constructor and never change, so an
 * instance always routes to the same target; only the two call arguments vary between calls.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;
import com.ixleto.iot.presentation.widgets.input.AppTextFieldKt;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.step.editor.EditStepScreenKt;
import com.gardaria.core.presentation.step.editor.EditWidgetKt;
import com.gardaria.core.widgets.DropDownMenuWidgetKt;

import z0.c0_2;

public final class IndexedScreenInvoker implements td.f_2 {
    public final int index;
    /**
     * Captured state passed as the first argument to every target, whatever the index.
     */
    public final c0_2 state;

    public IndexedScreenInvoker(c0_2 state, int index) {
        this.index = index;
        this.state = state;
    }

    /**
     * What the arguments mean depends on the index. For every case except 4, the first argument
     * must be a z0.n_2 and the second an Integer, or the cast throws ClassCastException. A null
     * second argument throws NullPointerException when it is unboxed to int.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // The index selects which screen function this instance forwards to.
        switch (index) {
            case 0:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return ConfiguratorScreenKt.configuratorStateContent(state, composer, intValue);
                }
            case 1:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return DeviceVoiceScreenKt.deviceVoiceStateContent(state, composer, intValue);
                }
            case 2:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    // Cases 2 to 7 all target MapScreenKt and share the same captured state, so
                    // only the index tells them apart. For example, index 3 calls
                    // mapToolbarContent while index 5 calls mapControlsContent.
                    return MapScreenKt.mapOverlayContent(state, composer, intValue);
                }
            case 3:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return MapScreenKt.mapToolbarContent(state, composer, intValue);
                }
            case 4:
                {
                    // Case 4 alone takes a Long and a String instead of a composer and an int, so
                    // an index-4 instance must be invoked with those types. A null first argument
                    // fails here because the Long is unboxed to long.
                    long longValue = (Long) arg1;
                    String text = (String) arg2;
                    return MapScreenKt.mapItemCallback(state, longValue, text);
                }
            case 5:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return MapScreenKt.mapControlsContent(state, composer, intValue);
                }
            case 6:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return MapScreenKt.mapSheetContent(state, composer, intValue);
                }
            case 7:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return MapScreenKt.mapDialogContent(state, composer, intValue);
                }
            case 8:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return UiTestSettingsScreenKt.uiTestSettingsContent(state, composer, intValue);
                }
            case 9:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return AppTextFieldKt.textFieldStateContent(state, composer, intValue);
                }
            case 10:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return AppTextFieldKt.textFieldTrailingContent(state, composer, intValue);
                }
            case 11:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return EditStepScreenKt.editStepStateContent(state, composer, intValue);
                }
            case 12:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return EditWidgetKt.editWidgetStateContent(state, composer, intValue);
                }
            case 13:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    // Indexes 13 to 16 cover the four DropDownMenuWidgetKt functions, which all
                    // take the same argument types. Swapping two of these indexes at a
                    // construction site would therefore change which function receives the state
                    // without causing any type error.
                    return DropDownMenuWidgetKt.dropDownMenuContent(state, composer, intValue);
                }
            case 14:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return DropDownMenuWidgetKt.dropDownMenuAnchor(state, composer, intValue);
                }
            case 15:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return DropDownMenuWidgetKt.dropDownMenuItems(state, composer, intValue);
                }
            case 16:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return DropDownMenuWidgetKt.dropDownMenuLabel(state, composer, intValue);
                }
            case 17:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return HomeWidgetsKt.homeWidgetContent(state, composer, intValue);
                }
            case 18:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return HomeWidgetsKt.homeWidgetHeader(state, composer, intValue);
                }
            // Any index outside 0 to 18, including negative values, lands here and calls
            // MainActivity.mainStateContent instead of throwing.
            default:
                {
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return MainActivity.mainStateContent(state, composer, intValue);
                }
        }
    }
}
