/*
 * Packs six captured values and two ints into an object whose two-argument invoke takes a composer
 * and flags. invoke forwards the six values, then changed and defaults, then the composer and
 * flags, to one of eleven recompose helpers chosen by variant. The values live in untyped Object
 * slots and each case casts them back, so a wrong type surfaces only as a ClassCastException at
 * invoke time. Each constructor places its values so that its variants hand the helper arguments
 * in the constructor's parameter order.
 */
package app.actions;

import com.ixleto.iot.application.device.diagnostics.LinkType;
import com.ixleto.iot.application.profile.help.HelpCenterViewModel;
import com.ixleto.iot.domain.appwidget.AppWidgetParams;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.appwidget.config.AWSettingsPreviewKt;
import com.ixleto.iot.presentation.device.diagnostics.NetworkStateWidgetsKt;
import com.ixleto.iot.presentation.device.manual.Diff;
import com.ixleto.iot.presentation.device.manual.UserScalesGraphWidgetKt;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.ixleto.iot.presentation.profile.support.HelpCenterScreenKt;
import com.ixleto.iot.presentation.widgets.dialogs.InputDialogKt;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.DeviceState;
import com.gardaria.core.presentation.controls.LocalUserSelectorWidgetKt;
import com.gardaria.core.presentation.controls.SliderWidgetKt;
import com.gardaria.core.widgets.DropDownMenuWidgetKt;
import com.gardaria.transport.core.connectivity.ConnectivityInfo;
import com.gardaria.transport.core.models.DeviceNetworkInfo;

import java.util.List;
import java.util.Map;

import o3.H_2;

import app.compose.theme.v4_2;

import z0.Q0_2;

public final class SwitchedScreenFunction implements td.f_2 {
    // selects which composable the call is forwarded to
    public final int variant;
    /**
     * Which type each slot holds depends on variant; first is a List for variants 0, 4, 7 and 10
     * but an M0.s_2 for 2, 3 and 6.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    // passed on unchanged as the two int arguments before the composer
    public final int changed;
    public final int defaults;

    /**
     * Dedicated to variant 10, which falls to the default branch. That branch reads second,
     * fourth, fifth, third, first, sixth, so the settings-preview helper receives modifier,
     * device, userDevice, label, items and params in the order given here.
     */
    public SwitchedScreenFunction(M0.s_2 modifier, Device device, UserDevice userDevice, String label, List items, AppWidgetParams params, int changed, int defaults) {
        this.variant = 10;
        this.second = modifier;
        this.fourth = device;
        this.fifth = userDevice;
        this.third = label;
        this.first = items;
        this.sixth = params;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // td.f_2
    public final Object invoke(Object composer, Object flags) {
        switch (this.variant) {
            case 0:
                return NewsScreenKt.newsItemsRecompose((List) this.first, (Map) this.second, (String) this.third, (String) this.fourth, (td.f_2) this.fifth, (td.g_2) this.sixth, this.changed, this.defaults, (z0.n_2) composer, (Integer) flags);
            case 1:
                return HelpCenterScreenKt.helpCenterRecompose((H_2) this.first, (MainActivity) this.second, (td.a) this.third, (td.a) this.fourth, (td.d_2) this.fifth, (HelpCenterViewModel) this.sixth, this.changed, this.defaults, (z0.n_2) composer, (Integer) flags);
            case 2:
                return LocalUserSelectorWidgetKt.localUserSelectorRecompose((M0.s_2) this.first, (UserViewModel) this.second, (td.d_2) this.third, (td.d_2) this.fourth, (td.a) this.fifth, (td.d_2) this.sixth, this.changed, this.defaults, (z0.n_2) composer, (Integer) flags);
            case 3:
                return SliderWidgetKt.sliderWidgetRecompose((M0.s_2) this.first, (Device) this.second, (DeviceState) this.fourth, (DeviceLayoutItem) this.fifth, (String) this.third, (td.d_2) this.sixth, this.changed, this.defaults, (z0.n_2) composer, (Integer) flags);
            case 4:
                return InputDialogKt.inputDialogRecompose((td.a) this.second, (td.d_2) this.fifth, (String) this.third, (String) this.fourth, (String) this.sixth, (List) this.first, this.changed, this.defaults, (z0.n_2) composer, (Integer) flags);
            case 5:
                return NetworkStateWidgetsKt.networkStateRecompose((LinkType) this.first, (Map) this.second, (ConnectivityInfo) this.third, (DeviceNetworkInfo) this.fourth, (td.a) this.fifth, (td.a) this.sixth, this.changed, this.defaults, (z0.n_2) composer, (Integer) flags);
            case 6:
                return UserScalesGraphWidgetKt.userScalesGraphRecompose((M0.s_2) this.first, (String) this.third, (Diff) this.second, (String) this.fourth, (String) this.fifth, (Long) this.sixth, this.changed, this.defaults, (z0.n_2) composer, (Integer) flags);
            case 7:
                // second is passed on as a plain Object; it is the only slot that no case casts.
                return DropDownMenuWidgetKt.dropDownMenuRecompose((List) this.first, this.second, (td.d_2) this.fourth, (M0.s_2) this.fifth, (String) this.third, (v4_2) this.sixth, this.changed, this.defaults, (z0.n_2) composer, (Integer) flags);
            case 8:
                return HomeWidgetsKt.layoutItemWidgetRecompose((DeviceLayoutItem) this.first, (M0.s_2) this.second, (Q0_2) this.third, (Device) this.fourth, (td.d_2) this.fifth, (UserDevice) this.sixth, this.changed, this.defaults, (z0.n_2) composer, (Integer) flags);
            case 9:
                return HomeWidgetsKt.deviceWidgetRecompose((Device) this.first, (Q0_2) this.second, (Q0_2) this.third, (td.d_2) this.fourth, (UserDevice) this.fifth, (M0.s_2) this.sixth, this.changed, this.defaults, (z0.n_2) composer, (Integer) flags);
            // Any variant not in 0 to 9 runs here, not only 10.
            default:
                return AWSettingsPreviewKt.settingsPreviewRecompose((M0.s_2) this.second, (Device) this.fourth, (UserDevice) this.fifth, (String) this.third, (List) this.first, (AppWidgetParams) this.sixth, this.changed, this.defaults, (z0.n_2) composer, (Integer) flags);
        }
    }

    /**
     * Dedicated to variant 6. The Diff goes to second and the first text to third, and case 6
     * reads first, third, second, fourth, fifth, sixth, so the graph helper gets modifier,
     * firstText, diff, secondText, thirdText and value in this parameter order.
     */
    public SwitchedScreenFunction(M0.s_2 modifier, String firstText, Diff diff, String secondText, String thirdText, Long value, int changed, int defaults) {
        this.variant = 6;
        this.first = modifier;
        this.third = firstText;
        this.second = diff;
        this.fourth = secondText;
        this.fifth = thirdText;
        this.sixth = value;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Stores each value in the slot of the same name; variants 0, 1, 2, 5, 8 and 9 read the slots
     * first through sixth in this order.
     */
    public SwitchedScreenFunction(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int changed, int defaults, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Takes the value for the third slot as its fifth parameter, typed String. Variants 3 and 7
     * read first, second, fourth, fifth, third, sixth, which matches this order, and both cast
     * third to String.
     */
    public SwitchedScreenFunction(Object first, Object second, Object fourth, Object fifth, String third, Object sixth, int changed, int defaults, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.sixth = sixth;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Dedicated to variant 4. Case 4 reads second, fifth, third, fourth, sixth, first, so the
     * input-dialog helper gets action, callback, title, value, label and items in this order, with
     * the list last even though it is stored in first.
     */
    public SwitchedScreenFunction(td.a action, td.d_2 callback, String title, String value, String label, List items, int changed, int defaults) {
        this.variant = 4;
        this.second = action;
        this.fifth = callback;
        this.third = title;
        this.fourth = value;
        this.sixth = label;
        this.first = items;
        this.changed = changed;
        this.defaults = defaults;
    }
}
