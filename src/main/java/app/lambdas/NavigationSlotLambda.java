/*
 * Carries nine captured objects and a variant into a Function2 that, given a Composer and a boxed
 * Integer, builds one of four screens: a local user selector, the device screen, the device modes
 * screen or the app navigation host. The nine values live in the untyped slots first to eighth
 * plus viewModel. Each constructor fixes its own variant and fills the slots exactly where the
 * matching case in invoke reads them back. Unlike the other classes in this package, changed is
 * passed on as an Integer and not unboxed.
 */
package app.lambdas;

import android.content.Context;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.application.home.StoryViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.core.DeviceDestinations;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.presentation.controls.LocalUserSelectorWidgetKt;
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager;
import com.gardaria.core.ui.MainViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import z0.Q0_2;

public final class NavigationSlotLambda implements Function2 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * The field's type accepts a UserViewModel for variants 0 to 2 and a MainViewModel for variant
     * 3, which is how each constructor uses it.
     */
    public final androidx.lifecycle.j0_2 viewModel;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;

    /**
     * Sets variant 1, the device screen. Slots are filled in parameter order, with the user view
     * model in viewModel and the second navigation controller in eighth.
     */
    public NavigationSlotLambda(MainActivity mainActivity, o3.H_2 navController, DeviceViewModel deviceViewModel, UserViewModel userViewModel, HistoryViewModel historyViewModel, String value, HandleDeviceLayoutItemAction handleAction, MainViewModel mainViewModel, o3.H_2 navController2) {
        this.variant = 1;
        this.first = mainActivity;
        this.second = navController;
        this.third = deviceViewModel;
        this.viewModel = userViewModel;
        this.fourth = historyViewModel;
        this.fifth = value;
        this.sixth = handleAction;
        this.seventh = mainViewModel;
        this.eighth = navController2;
    }

    /**
     * Each branch must match the constructor that set the variant. For example, case 0 reads
     * third, fourth and fifth as Function1 and seventh as z0.c0_2, which only the variant 0
     * constructor stores there. Any variant besides 0, 1 and 2 is read as the navigation-host
     * layout.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return LocalUserSelectorWidgetKt.localUserSelectorContent((Q0_2) this.first, (Function1) this.third, (Function0) this.sixth, (UserViewModel) this.viewModel, (z0.c0_2) this.seventh, (Function1) this.fourth, (Function1) this.fifth, (Q0_2) this.second, (Context) this.eighth, (Composer) composer, (Integer) changed);
            case 1:
                return DeviceScreenKt.deviceScreenContent((MainActivity) this.first, (o3.H_2) this.second, (DeviceViewModel) this.third, (UserViewModel) this.viewModel, (HistoryViewModel) this.fourth, (String) this.fifth, (HandleDeviceLayoutItemAction) this.sixth, (MainViewModel) this.seventh, (o3.H_2) this.eighth, (Composer) composer, (Integer) changed);
            case 2:
                // Reads the same kinds of objects as case 1, shifted one slot right to make room
                // for the mode in first. So deviceViewModel comes from fourth and historyViewModel
                // from fifth.
                return DeviceScreenKt.deviceModesContent((DeviceDestinations.Modes) this.first, (MainActivity) this.second, (o3.H_2) this.third, (DeviceViewModel) this.fourth, (UserViewModel) this.viewModel, (HistoryViewModel) this.fifth, (HandleDeviceLayoutItemAction) this.sixth, (MainViewModel) this.seventh, (o3.H_2) this.eighth, (Composer) composer, (Integer) changed);
            default:
                return AppNavigationKt.appNavigationContent((o3.H_2) this.first, (androidx.lifecycle.p0_2) this.second, (MainActivity) this.third, (DeviceManager) this.fourth, (AuthManager) this.fifth, (ScaffoldManager) this.sixth, (MainViewModel) this.viewModel, (StoryViewModel) this.seventh, (UserDeviceManager) this.eighth, (Composer) composer, (Integer) changed);
        }
    }

    /**
     * Sets variant 2. The mode goes in first, and later slots shift to match case 2; for example,
     * mainActivity goes in second and not first.
     */
    public NavigationSlotLambda(DeviceDestinations.Modes mode, MainActivity mainActivity, o3.H_2 navController, DeviceViewModel deviceViewModel, UserViewModel userViewModel, HistoryViewModel historyViewModel, HandleDeviceLayoutItemAction handleAction, MainViewModel mainViewModel, o3.H_2 navController2) {
        this.variant = 2;
        this.first = mode;
        this.second = mainActivity;
        this.third = navController;
        this.fourth = deviceViewModel;
        this.viewModel = userViewModel;
        this.fifth = historyViewModel;
        this.sixth = handleAction;
        this.seventh = mainViewModel;
        this.eighth = navController2;
    }

    /**
     * Sets variant 3, which is reached through the default branch, with MainViewModel in viewModel
     * and StoryViewModel in seventh.
     */
    public NavigationSlotLambda(o3.H_2 navController, androidx.lifecycle.p0_2 owner, MainActivity mainActivity, DeviceManager deviceManager, AuthManager authManager, ScaffoldManager scaffoldManager, MainViewModel mainViewModel, StoryViewModel storyViewModel, UserDeviceManager userDeviceManager) {
        this.variant = 3;
        this.first = navController;
        this.second = owner;
        this.third = mainActivity;
        this.fourth = deviceManager;
        this.fifth = authManager;
        this.sixth = scaffoldManager;
        this.viewModel = mainViewModel;
        this.seventh = storyViewModel;
        this.eighth = userDeviceManager;
    }

    /**
     * Sets variant 0 and assigns slots out of parameter order: function1 goes to third, function0
     * to sixth, composeState2 to second and the context to eighth. Each lands where case 0 reads
     * it.
     */
    public NavigationSlotLambda(Q0_2 composeState, Function1 function1, Function0 function0, UserViewModel userViewModel, z0.c0_2 accessControlState, Function1 function12, Function1 function13, Q0_2 composeState2, Context context) {
        this.variant = 0;
        this.first = composeState;
        this.third = function1;
        this.sixth = function0;
        this.viewModel = userViewModel;
        this.seventh = accessControlState;
        this.fourth = function12;
        this.fifth = function13;
        this.second = composeState2;
        this.eighth = context;
    }
}
