/*
 * Packs up to five captured values and two int parameters into one two-argument body that serves
 * eleven different widgets and screens. The five values live in untyped slots named first, second,
 * third, label and fourth. Each typed constructor fixes kind and stores its arguments in the slots
 * where the matching case of invoke reads them back, often out of parameter order. invoke casts
 * each slot to the type its target expects, adds the two call arguments, and forwards index and
 * count unchanged.
 */
package app.ui.adapters;

import android.graphics.Bitmap;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.configurator.WidgetsKt;
import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.ixleto.iot.presentation.device.manual.UserScalesGraphWidgetKt;
import com.ixleto.iot.presentation.device.recipes.search.SearchRecipesWidgetKt;
import com.ixleto.iot.presentation.device.settings.DeviceAttributesScreenKt;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.ixleto.iot.presentation.widgets.LoadingDialogKt;
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.NetworkImageSource;
import com.gardaria.core.presentation.step.editor.ProgramButtonWidgetKt;
import com.gardaria.core.presentation.widgets.LifecycleHandlerKt;

import java.util.List;
import java.util.Map;

import z0.Q0_2;

/**
 * Restartable composable call with five captured values; {@code kind} tells which widget
 * they belong to and how the untyped slots are cast back.
 */
public final class WidgetLambda implements td.f_2 {
    /**
     * Kinds 0 through 9 have explicit cases. Kind 10, set by the DeviceLayoutItem constructor, and
     * any other value reach the timer home widget.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object label;
    public final Object fourth;
    /**
     * index and count are never read here except to pass them on as the two ints that come before
     * the call arguments in every target.
     */
    public final int index;
    public final int count;

    /**
     * Stores its arguments in declared slot order under a caller-chosen kind. Because invoke casts
     * the slots by kind, the values must fit the case that kind selects: kind 2, for example,
     * reads second and fourth as lists and label as a String.
     */
    public WidgetLambda(M0.s_2 scope, Object second, ed.f_2 third, Object label, Object fourth, int index, int count, int kind) {
        this.kind = kind;
        this.first = scope;
        this.second = second;
        this.third = third;
        this.label = label;
        this.fourth = fourth;
        this.index = index;
        this.count = count;
    }

    /**
     * Fixes kind 7. The slot names do not match the parameters: first goes to label, fourth to
     * third and label to fourth, which is where case 7 reads the title, the duration and the
     * error.
     */
    public WidgetLambda(M0.s_2 scope, String first, String second, Long fourth, String label, int index, int count) {
        this.kind = 7;
        this.first = scope;
        this.label = first;
        this.second = second;
        this.third = fourth;
        this.fourth = label;
        this.index = index;
        this.count = count;
    }

    /**
     * Fixes kind 5 and spreads the four actions as first to third, second to fourth, third to
     * second and fourth to label. Case 5 then gets them back as create, pause, resume and destroy
     * in parameter order.
     */
    public WidgetLambda(androidx.lifecycle.B_2 owner, td.a first, td.a second, td.a third, td.a fourth, int index, int count) {
        this.kind = 5;
        this.first = owner;
        this.third = first;
        this.fourth = second;
        this.second = third;
        this.label = fourth;
        this.index = index;
        this.count = count;
    }

    /**
     * Fixes kind 9; each value lands in the slot of the same name, the view model in second and
     * the device in first.
     */
    public WidgetLambda(ConfigCustomViewModel second, Device first, UserDevice label, td.a third, td.h_2 fourth, int index, int count) {
        this.kind = 9;
        this.second = second;
        this.first = first;
        this.label = label;
        this.third = third;
        this.fourth = fourth;
        this.index = index;
        this.count = count;
    }

    /**
     * Fixes kind 10, which has no case of its own and is handled by the default branch. The layout
     * item goes to second, the scope to label, the device to first and the two Q0_2 holders to
     * third and fourth.
     */
    public WidgetLambda(DeviceLayoutItem label, M0.s_2 scope, Q0_2 second, Device first, Q0_2 fourth, int index, int count) {
        this.kind = 10;
        this.second = label;
        this.label = scope;
        this.third = second;
        this.first = first;
        this.fourth = fourth;
        this.index = index;
        this.count = count;
    }

    /**
     * General form with a caller-chosen kind. Here label is the third parameter and third the
     * fourth, unlike the M0.s_2 constructor above, so moving a call from one constructor to the
     * other swaps those two slots.
     */
    public WidgetLambda(Object first, Object second, Object label, Object third, Object fourth, int index, int count, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.label = label;
        this.third = third;
        this.fourth = fourth;
        this.index = index;
        this.count = count;
    }

    /**
     * Fixes kind 1; the digits string goes to first and the three handlers shift one slot along,
     * into second, third and fourth.
     */
    public WidgetLambda(String label, String digits, td.g_2 first, td.f_2 second, td.g_2 third, int index, int count) {
        this.kind = 1;
        this.label = label;
        this.first = digits;
        this.second = first;
        this.third = second;
        this.fourth = third;
        this.index = index;
        this.count = count;
    }

    /**
     * Fixes kind 8 and crosses slots: the action goes to third, the trailing String to second and
     * the scope to fourth.
     */
    public WidgetLambda(String label, td.d_2 first, td.a second, String fourth, M0.s_2 third, int index, int count) {
        this.kind = 8;
        this.label = label;
        this.first = first;
        this.third = second;
        this.second = fourth;
        this.fourth = third;
        this.index = index;
        this.count = count;
    }

    /**
     * Fixes kind 3; the String first parameter is stored in label and the Integer named label in
     * first, while the action goes to third and the second Integer to fourth.
     */
    public WidgetLambda(String first, Integer label, String second, Integer fourth, td.a third, int index, int count) {
        this.kind = 3;
        this.label = first;
        this.first = label;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: {
                // A null slot passes every cast here. A slot of another type throws
                // ClassCastException when this kind runs, not when the instance is built.
                Device device = (Device) first;
                Map currentValues = (Map) second;
                String label = (String) this.label;
                td.a onSave = (td.a) third;
                td.a onRegenerate = (td.a) fourth;
                z0.n_2 composer = (z0.n_2) a;
                // Every case unboxes b the same way, so a null or non-Integer second argument
                // fails before the target is called.
                int changed = (Integer) b;
                return ConfiguratorScreenKt.renderDeviceConfigurator(device, currentValues, label, onSave, onRegenerate, index, count, composer, changed);
            }
            case 1: {
                String label = (String) this.label;
                String digits = (String) first;
                td.g_2 stat = (td.g_2) second;
                td.f_2 failed = (td.f_2) third;
                td.g_2 success = (td.g_2) fourth;
                z0.n_2 composer = (z0.n_2) a;
                int changed = (Integer) b;
                return WidgetsKt.invokeScreenContent(label, digits, stat, failed, success, index, count, composer, changed);
            }
            case 2: {
                M0.s_2 screen = (M0.s_2) first;
                List errors = (List) second;
                td.d_2 onEdit = (td.d_2) third;
                String setup = (String) this.label;
                List recovery = (List) fourth;
                z0.n_2 composer = (z0.n_2) a;
                int changed = (Integer) b;
                return UiTestSettingsScreenKt.renderUiTestSettings(screen, errors, onEdit, setup, recovery, index, count, composer, changed);
            }
            case 3: {
                String label = (String) this.label;
                Integer iconRes = (Integer) first;
                String titleOverride = (String) second;
                Integer messageRes = (Integer) fourth;
                td.a dismiss = (td.a) third;
                z0.n_2 composer = (z0.n_2) a;
                int changed = (Integer) b;
                return LoadingDialogKt.loadingDialog(label, iconRes, titleOverride, messageRes, dismiss, index, count, composer, changed);
            }
            case 4: {
                M0.s_2 screen = (M0.s_2) first;
                DeviceLayoutItem layoutItem = (DeviceLayoutItem) second;
                td.a onEvent = (td.a) third;
                DeviceViewModel viewModel = (DeviceViewModel) label;
                byte[] prevData = (byte[]) fourth;
                z0.n_2 composer = (z0.n_2) a;
                int changed = (Integer) b;
                return ProgramButtonWidgetKt.updateProgramButton(screen, layoutItem, onEvent, viewModel, prevData, index, count, composer, changed);
            }
            case 5: {
                androidx.lifecycle.B_2 owner = (androidx.lifecycle.B_2) first;
                td.a onCreate = (td.a) third;
                td.a onPause = (td.a) fourth;
                td.a onResume = (td.a) second;
                td.a onDestroy = (td.a) label;
                z0.n_2 composer = (z0.n_2) a;
                int changed = (Integer) b;
                return LifecycleHandlerKt.lifecycleHandler(owner, onCreate, onPause, onResume, onDestroy, index, count, composer, changed);
            }
            case 6: {
                M0.s_2 screen = (M0.s_2) first;
                Bitmap icon = (Bitmap) second;
                T0.r_2 state = (T0.r_2) label;
                T0.n_2 overrideConfig = (T0.n_2) third;
                NetworkImageSource onClick = (NetworkImageSource) fourth;
                z0.n_2 composer = (z0.n_2) a;
                int changed = (Integer) b;
                return ShortcutsPanelWidgetKt.shortcutImage(screen, icon, state, overrideConfig, onClick, index, count, composer, changed);
            }
            case 7: {
                M0.s_2 screen = (M0.s_2) first;
                String titleOverride = (String) label;
                String mode = (String) second;
                Long duration = (Long) third;
                String customError = (String) fourth;
                z0.n_2 composer = (z0.n_2) a;
                int changed = (Integer) b;
                return UserScalesGraphWidgetKt.renderUserScalesGraph(screen, titleOverride, mode, duration, customError, index, count, composer, changed);
            }
            case 8: {
                String step = (String) label;
                td.d_2 updateStep = (td.d_2) first;
                td.a onInfo = (td.a) third;
                String elapsedTime = (String) second;
                M0.s_2 screen = (M0.s_2) fourth;
                z0.n_2 composer = (z0.n_2) a;
                int changed = (Integer) b;
                return SearchRecipesWidgetKt.searchRecipesWidget(step, updateStep, onInfo, elapsedTime, screen, index, count, composer, changed);
            }
            case 9: {
                ConfigCustomViewModel viewModel = (ConfigCustomViewModel) second;
                Device device = (Device) first;
                UserDevice userDevice = (UserDevice) label;
                td.a onDismiss = (td.a) third;
                td.h_2 onSave = (td.h_2) fourth;
                z0.n_2 composer = (z0.n_2) a;
                int changed = (Integer) b;
                return DeviceAttributesScreenKt.deviceAttributesScreen(viewModel, device, userDevice, onDismiss, onSave, index, count, composer, changed);
            }
            default: {
                // Reached for kind 10 and for any unmatched kind; such an instance fails the
                // DeviceLayoutItem cast unless its second slot holds one or null.
                DeviceLayoutItem layoutItem = (DeviceLayoutItem) second;
                M0.s_2 screen = (M0.s_2) label;
                Q0_2 editState = (Q0_2) third;
                Device device = (Device) first;
                Q0_2 autoClose = (Q0_2) fourth;
                z0.n_2 composer = (z0.n_2) a;
                int changed = (Integer) b;
                return HomeWidgetsKt.renderTimerHomeWidget(layoutItem, screen, editState, device, autoClose, index, count, composer, changed);
            }
        }
    }
}
