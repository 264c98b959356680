/*
 * Bundles the objects a navigation route needs and forwards a four-argument invoke to one route
 * content function. Two constructors fill the same Object fields with different types. The first
 * keeps the view models and a HandleDeviceLayoutItemAction for selectors 0 and 1. The second fixes
 * selector 2 and keeps managers and a lifecycle owner. invoke casts the fields back to the types
 * its branch expects and passes them, followed by the four call arguments, to DeviceScreenKt or
 * AppNavigationKt.
 */
package app.device.events;

import androidx.lifecycle.p0_2;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.ui.AppIntentHandler;
import com.gardaria.core.ui.MainViewModel;

import V.l_2;
import o3.H_2;
import o3.k_2;
import td.h_2;
import z0.n_2;

/** @noinspection unused*/
public final class DeviceNavigationAdapter implements h_2 {
    public final MainViewModel mainViewModel;
    /**
     * Holds the second H_2 value under the first constructor and the p0_2 owner under the second;
     * each branch casts it accordingly.
     */
    public final Object navController;
    public final int selector;
    public final MainActivity mainActivity;
    public final H_2 navState;
    /**
     * The first constructor stores a DeviceViewModel here and the second a UserDeviceManager. The
     * same split holds for authManager (UserViewModel or AuthManager), deviceManager
     * (HistoryViewModel or DeviceManager) and appIntentHandler (HandleDeviceLayoutItemAction or
     * AppIntentHandler).
     */
    public final Object userDeviceManager;
    public final Object authManager;
    public final Object deviceManager;
    public final Object appIntentHandler;

    /**
     * Expects selector 0 or 1. Given 2 or any other value, invoke takes the default branch, and
     * its casts to p0_2 and the manager types throw ClassCastException on the view models stored
     * here.
     */
    public DeviceNavigationAdapter(MainActivity mainActivity, H_2 screenState, DeviceViewModel deviceViewModel, UserViewModel userViewModel, HistoryViewModel historyViewModel, HandleDeviceLayoutItemAction handleDeviceLayoutItemAction, MainViewModel mainViewModel, H_2 screenState2, int selector) {
        this.selector = selector;
        this.mainActivity = mainActivity;
        this.navState = screenState;
        this.userDeviceManager = deviceViewModel;
        this.authManager = userViewModel;
        this.deviceManager = historyViewModel;
        this.appIntentHandler = handleDeviceLayoutItemAction;
        this.mainViewModel = mainViewModel;
        this.navController = screenState2;
    }

    /**
     * Always sets selector 2, so invoke takes the default branch and calls homeRouteContent.
     */
    public DeviceNavigationAdapter(p0_2 owner, H_2 screenState, UserDeviceManager userDeviceManager, MainActivity mainActivity, MainViewModel mainViewModel, AuthManager authManager, DeviceManager deviceManager, AppIntentHandler appIntentHandler) {
        this.selector = 2;
        this.navController = owner;
        this.navState = screenState;
        this.userDeviceManager = userDeviceManager;
        this.mainActivity = mainActivity;
        this.mainViewModel = mainViewModel;
        this.authManager = authManager;
        this.deviceManager = deviceManager;
        this.appIntentHandler = appIntentHandler;
    }

    @Override
    public final Object invoke(Object innerRegistry, Object id, Object overlayState, Object changed) {
        n_2 composer;
        switch (this.selector) {
            case 0:
                DeviceViewModel deviceViewModel = (DeviceViewModel) this.userDeviceManager;
                UserViewModel userViewModel = (UserViewModel) this.authManager;
                HistoryViewModel historyViewModel = (HistoryViewModel) this.deviceManager;
                HandleDeviceLayoutItemAction handleDeviceLayoutItemAction = (HandleDeviceLayoutItemAction) this.appIntentHandler;
                H_2 screenState = (H_2) this.navController;
                l_2 innerReg = (l_2) innerRegistry;
                k_2 classKey = (k_2) id;
                composer = (n_2) overlayState;
                int intValue = ((Integer) changed).intValue();
                return DeviceScreenKt.deviceControlRouteContent(this.mainActivity, this.navState, deviceViewModel, userViewModel, historyViewModel, handleDeviceLayoutItemAction, this.mainViewModel, screenState, innerReg, classKey, composer, intValue);
            // Uses the same casts and argument order as selector 0; only the target differs,
            // deviceHistoryRouteContent instead of deviceControlRouteContent.
            case 1:
                DeviceViewModel deviceViewModel2 = (DeviceViewModel) this.userDeviceManager;
                UserViewModel userViewModel2 = (UserViewModel) this.authManager;
                HistoryViewModel historyViewModel2 = (HistoryViewModel) this.deviceManager;
                HandleDeviceLayoutItemAction handleDeviceLayoutItemAction2 = (HandleDeviceLayoutItemAction) this.appIntentHandler;
                H_2 screenState2 = (H_2) this.navController;
                l_2 innerReg2 = (l_2) innerRegistry;
                k_2 classKey2 = (k_2) id;
                composer = (n_2) overlayState;
                int intValue2 = ((Integer) changed).intValue();
                return DeviceScreenKt.deviceHistoryRouteContent(this.mainActivity, this.navState, deviceViewModel2, userViewModel2, historyViewModel2, handleDeviceLayoutItemAction2, this.mainViewModel, screenState2, innerReg2, classKey2, composer, intValue2);
            // homeRouteContent takes the owner first and mainActivity fourth, unlike the two
            // device routes, which start with mainActivity.
            default:
                p0_2 owner = (p0_2) this.navController;
                UserDeviceManager userDeviceManager = (UserDeviceManager) this.userDeviceManager;
                AuthManager authManager = (AuthManager) this.authManager;
                DeviceManager deviceManager = (DeviceManager) this.deviceManager;
                AppIntentHandler appIntentHandler = (AppIntentHandler) this.appIntentHandler;
                l_2 homeInnerReg = (l_2) innerRegistry;
                k_2 homeId = (k_2) id;
                composer = (n_2) overlayState;
                int intValue3 = ((Integer) changed).intValue();
                return AppNavigationKt.homeRouteContent(owner, this.navState, userDeviceManager, this.mainActivity, this.mainViewModel, authManager, deviceManager, appIntentHandler, homeInnerReg, homeId, composer, intValue3);
        }
    }
}
