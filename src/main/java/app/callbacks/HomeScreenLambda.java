/*
 * Holds everything a home-screen device list section needs and replays it into a list-building
 * function once the lazy column scope is supplied. It stores the device list, device manager, view
 * models, compose and screen state, coroutine scope, panel config and access control state. Two
 * constructors fill the same fields but take them in a different order. The one with the coroutine
 * scope before the access control state sets stateIndex 0, for the landscape row section. The one
 * with the access control state before the scope sets 1, for the portrait device row. The
 * overload, and so the layout, is chosen by where the AccessControlState argument sits.
 */
package app.callbacks;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.application.user.UserViewModel;
import layout.LazyColumnScope;
import java.util.List;
import kotlin.jvm.functions.Function1;
import app.compose.theme.PanelConfig;
import state.AccessControlState;
import state.ComposeState;
import screen.ScreenState;
import kotlinx.coroutines.CoroutineScope;

public final class HomeScreenLambda implements Function1 {

    /**
     * Not passed in but fixed by which constructor ran: 0 from the first constructor, 1 from the
     * second.
     */
    public final int stateIndex;

    public final List list;
    public final DeviceManager deviceManager;
    public final HomeViewModel homeViewModel;
    public final ComposeState composeState;
    public final UserViewModel userViewModel;
    public final ComposeState composeState2;
    public final ScreenState screenState;
    public final CoroutineScope coroutineScope;
    public final PanelConfig panelConfig;
    public final AccessControlState accessControlState;

    public HomeScreenLambda(List list, DeviceManager deviceManager, HomeViewModel homeViewModel,
                            ComposeState composeState, UserViewModel userViewModel, ComposeState composeState2,
                            ScreenState screenState, CoroutineScope coroutineScope, PanelConfig panelConfig,
                            AccessControlState accessControlState) {
        this.stateIndex = 0;
        this.list = list;
        this.deviceManager = deviceManager;
        this.homeViewModel = homeViewModel;
        this.composeState = composeState;
        this.userViewModel = userViewModel;
        this.composeState2 = composeState2;
        this.screenState = screenState;
        this.coroutineScope = coroutineScope;
        this.panelConfig = panelConfig;
        this.accessControlState = accessControlState;
    }

    /**
     * Same fields as the constructor above, with only the last three parameters reordered; placing
     * the access state before the scope selects the portrait path.
     */
    public HomeScreenLambda(List list, DeviceManager deviceManager, HomeViewModel homeViewModel,
                            ComposeState composeState, UserViewModel userViewModel, ComposeState composeState2,
                            ScreenState screenState, AccessControlState accessControlState,
                            CoroutineScope coroutineScope, PanelConfig panelConfig) {
        this.stateIndex = 1;
        this.list = list;
        this.deviceManager = deviceManager;
        this.homeViewModel = homeViewModel;
        this.composeState = composeState;
        this.userViewModel = userViewModel;
        this.composeState2 = composeState2;
        this.screenState = screenState;
        this.accessControlState = accessControlState;
        this.coroutineScope = coroutineScope;
        this.panelConfig = panelConfig;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.stateIndex) {
            case 0:
                // Both builders receive the fields in the same order, whichever constructor stored
                // them; only the lazy column scope comes from the caller.
                return HomeScreenKt.buildLandscapeRowSection(this.list, this.deviceManager, this.homeViewModel, this.composeState, this.userViewModel, this.composeState2, this.screenState, this.coroutineScope, this.panelConfig, this.accessControlState, (LazyColumnScope) obj);
            default:
                return HomeScreenKt.buildPortraitDeviceRow(this.list, this.deviceManager, this.homeViewModel, this.composeState, this.userViewModel, this.composeState2, this.screenState, this.coroutineScope, this.panelConfig, this.accessControlState, (LazyColumnScope) obj);
        }
    }
}
