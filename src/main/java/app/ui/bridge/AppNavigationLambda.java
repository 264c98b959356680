/*
 * Wraps one of two composable content functions as a three-argument function object. The
 * constructor captures fourteen values and a selector. invoke passes them on, followed by its own
 * three arguments, to DeviceAboutScreenKt.deviceAboutScreenContent when index is 0, or to
 * AppNavigationKt.splashDestinationContent for any other value. The fields are typed Object (or
 * j0_2), so each branch casts them to what its target expects, and the field names only fit the
 * index-0 case. A value that does not fit the chosen branch fails with ClassCastException only
 * when invoke runs, not at construction.
 */
package app.ui.bridge;

import android.content.Context;

import androidx.lifecycle.B_2;
import androidx.lifecycle.j0_2;
import androidx.lifecycle.p0_2;

import com.ixleto.iot.application.home.StoryViewModel;
import com.ixleto.iot.application.profile.management.HomeManagementViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.settings.DeviceAboutScreenKt;
import com.ixleto.iot.presentation.navigation.AppDestinations;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.auth.AuthViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager;
import com.gardaria.core.ui.AppIntentHandler;
import com.gardaria.core.ui.MainViewModel;

import app.ui.callbacks.LauncherResultCallback;

import layout.AppWidgetState2;
import layout.ColumnScope;

import navigation.ScreenState;

import functions.ComposeLauncher;
import functions.Function3;

import runtime.AccessControlState;
import runtime.ComposeState;
import runtime.Composer;

public final class AppNavigationLambda implements Function3 {
    /**
     * Picks the target in invoke: 0 gives the device-about content, and every other value,
     * negatives included, gives the splash destination content.
     */
    public final int index;
    /**
     * Cast to UserDevice in branch 0. In the other branch this slot carries a ScreenState, and
     * device carries an AppDestinations.Splash.
     */
    public final Object userDevice;
    public final Object device;
    public final Object stateA;
    public final Object stateB;
    public final Object stateC;
    /**
     * Cast to DeviceViewModel for index 0 and to AuthViewModel otherwise, so the object passed
     * must fit the branch that will run.
     */
    public final j0_2 viewModel;
    public final Object context;
    public final Object lifecycleOwner;
    public final Object callback;
    public final Object sheetState;
    public final Object stateD;
    public final Object stateE;
    public final Object stateF;
    public final Object extra;

    public AppNavigationLambda(Object userDevice, Object device, Object stateA, Object stateB, Object stateC, j0_2 viewModel, Object context, Object lifecycleOwner, Object callback, Object sheetState, Object stateD, Object stateE, Object stateF, Object extra, int index) {
        this.index = index;
        this.userDevice = userDevice;
        this.device = device;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.viewModel = viewModel;
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
        this.sheetState = sheetState;
        this.stateD = stateD;
        this.stateE = stateE;
        this.stateF = stateF;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        switch (this.index) {
            case 0:
                // The three invoke arguments become the ColumnScope, the Composer and the trailing
                // Integer, placed after the fourteen captured values in constructor order.
                return DeviceAboutScreenKt.deviceAboutScreenContent((UserDevice) this.userDevice, (Device) this.device, (ComposeState) this.stateA, (ComposeState) this.stateB, (ComposeState) this.stateC, (DeviceViewModel) this.viewModel, (Context) this.context, (B_2) this.lifecycleOwner, (ComposeLauncher) this.callback, (LauncherResultCallback) this.sheetState, (AccessControlState) this.stateD, (AccessControlState) this.stateE, (AccessControlState) this.stateF, (AccessControlState) this.extra, (ColumnScope) p0, (Composer) p1, (Integer) p2);
            default:
                // Here p0 is cast to AppWidgetState2 instead of ColumnScope, context is read as
                // p0_2, and lifecycleOwner is read as DeviceManager.
                return AppNavigationKt.splashDestinationContent((ScreenState) this.userDevice, (AppDestinations.Splash) this.device, (AuthManager) this.stateA, (MainViewModel) this.stateB, (MainActivity) this.stateC, (AuthViewModel) this.viewModel, (p0_2) this.context, (DeviceManager) this.lifecycleOwner, (ScaffoldManager) this.callback, (StoryViewModel) this.sheetState, (UserDeviceManager) this.stateD, (AppIntentHandler) this.stateE, (HomeManagementViewModel) this.stateF, (ApiService) this.extra, (AppWidgetState2) p0, (Composer) p1, (Integer) p2);
        }
    }
}
