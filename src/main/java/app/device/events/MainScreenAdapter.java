/*
 * Holds the dependencies of one of two navigation routes and forwards a four-argument invoke to
 * that route's content function. Each constructor fixes the selector and fills the shared Object
 * fields with its own types: the device-home constructor sets 0 and the main constructor sets 1.
 * invoke casts the fields back for its branch and appends the four call arguments. Because the
 * selector comes only from the constructor, the field contents and the branch taken always match.
 */
package app.device.events;

import androidx.lifecycle.p0_2;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.application.home.StoryViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager;
import com.gardaria.core.ui.MainViewModel;

import V.l_2;
import o3.H_2;
import o3.k_2;
import td.h_2;
import z0.c0_2;
import z0.n_2;

/**@noinspection unused*/
public final class MainScreenAdapter implements h_2 {
    public final MainViewModel mainViewModel;
    /**
     * Holds the DeviceViewModel under selector 0 and the p0_2 owner under selector 1.
     */
    public final Object primaryViewModel;
    public final int selector;
    /**
     * Holds the second H_2 value under selector 0 and the MainActivity under selector 1.
     */
    public final Object secondaryHandler;
    /**
     * Holds a c0_2 value under selector 0 and the StoryViewModel under selector 1.
     * userDeviceOrDialog likewise holds a second c0_2 value or the UserDeviceManager.
     */
    public final Object storyOrComposeValue;
    public final Object userDeviceOrDialog;
    /**
     * Holds the UserViewModel or the DeviceManager, depending on selector 0 or 1. historyViewModel
     * holds the HistoryViewModel or the AuthManager, and layoutItemAction holds the
     * HandleDeviceLayoutItemAction or the ScaffoldManager.
     */
    public final Object userViewModel;
    public final H_2 handler;
    public final Object historyViewModel;
    public final Object layoutItemAction;

    /**
     * Sets selector 1, which invoke handles in its default branch by calling mainRouteContent.
     */
    public MainScreenAdapter(H_2 screenState, p0_2 owner, MainActivity mainActivity, DeviceManager deviceManager, AuthManager authManager, ScaffoldManager scaffoldController, MainViewModel mainViewModel, StoryViewModel storyViewModel, UserDeviceManager userDeviceManager) {
        this.handler = screenState;
        this.selector = 1;
        this.primaryViewModel = owner;
        this.secondaryHandler = mainActivity;
        this.userViewModel = deviceManager;
        this.historyViewModel = authManager;
        this.layoutItemAction = scaffoldController;
        this.mainViewModel = mainViewModel;
        this.storyOrComposeValue = storyViewModel;
        this.userDeviceOrDialog = userDeviceManager;
    }

    /**
     * Sets selector 0, which leads to deviceHomeRouteContent. handler is the first H_2 value and
     * secondaryHandler the second, and they are passed on in that order.
     */
    public MainScreenAdapter(DeviceViewModel deviceViewModel, H_2 screenState, UserViewModel userViewModel, HistoryViewModel historyViewModel, HandleDeviceLayoutItemAction handleDeviceLayoutItemAction, MainViewModel mainViewModel, H_2 screenState2, c0_2 accessControlState, c0_2 accessControlState2) {
        this.selector = 0;
        this.primaryViewModel = deviceViewModel;
        this.handler = screenState;
        this.userViewModel = userViewModel;
        this.historyViewModel = historyViewModel;
        this.layoutItemAction = handleDeviceLayoutItemAction;
        this.mainViewModel = mainViewModel;
        this.secondaryHandler = screenState2;
        this.storyOrComposeValue = accessControlState;
        this.userDeviceOrDialog = accessControlState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        n_2 composer;
        switch (this.selector) {
            case 0:
                DeviceViewModel deviceViewModel = (DeviceViewModel) this.primaryViewModel;
                UserViewModel userViewModel = (UserViewModel) this.userViewModel;
                HistoryViewModel historyViewModel = (HistoryViewModel) this.historyViewModel;
                HandleDeviceLayoutItemAction handleDeviceLayoutItemAction = (HandleDeviceLayoutItemAction) this.layoutItemAction;
                H_2 screenState = (H_2) this.secondaryHandler;
                c0_2 accessControlState = (c0_2) this.storyOrComposeValue;
                c0_2 accessControlState2 = (c0_2) this.userDeviceOrDialog;
                l_2 scope = (l_2) obj;
                k_2 key = (k_2) obj2;
                composer = (n_2) obj3;
                int intValue = ((Integer) obj4).intValue();
                return DeviceScreenKt.deviceHomeRouteContent(deviceViewModel, this.handler, userViewModel, historyViewModel, handleDeviceLayoutItemAction, this.mainViewModel, screenState, accessControlState, accessControlState2, scope, key, composer, intValue);
            default:
                p0_2 owner = (p0_2) this.primaryViewModel;
                MainActivity mainActivity = (MainActivity) this.secondaryHandler;
                DeviceManager deviceManager = (DeviceManager) this.userViewModel;
                AuthManager authManager = (AuthManager) this.historyViewModel;
                ScaffoldManager scaffoldManager = (ScaffoldManager) this.layoutItemAction;
                StoryViewModel storyViewModel = (StoryViewModel) this.storyOrComposeValue;
                UserDeviceManager userDeviceManager = (UserDeviceManager) this.userDeviceOrDialog;
                l_2 innerReg = (l_2) obj;
                k_2 id = (k_2) obj2;
                composer = (n_2) obj3;
                int intValue2 = ((Integer) obj4).intValue();
                // The argument order starts with handler, then the owner and MainActivity, with
                // mainViewModel seventh; it follows the constructor order rather than the field
                // names.
                return AppNavigationKt.mainRouteContent(this.handler, owner, mainActivity, deviceManager, authManager, scaffoldManager, this.mainViewModel, storyViewModel, userDeviceManager, innerReg, id, composer, intValue2);
        }
    }
}
