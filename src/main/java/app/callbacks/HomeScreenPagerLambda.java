/*
 * Renders a lazy item of the home device rows. It passes ten captured values to one of two home
 * screen builders, together with the item scope, composer and Integer from invoke. The captured
 * values are the home and user view models, the item list, the device manager, two Q0_2 states, a
 * navigation handle, a coroutine scope, a panel state and a c0_2 state. The constructor chosen
 * sets kind: the first gives 0 and the landscape row items, and the second gives 1 and the
 * portrait row section.
 */
package app.callbacks;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.application.user.UserViewModel;

import java.util.List;

import Fd.CoroutineScope;

import app.compose.theme.G3_2;

import z0.Q0_2;
import z0.c0_2;

import f0.LazyItemScope;

import z0.Composer;

import td.Function3;

/**
 * Lazy item content for the home device rows; the constructor used decides the layout.
 */
public final class HomeScreenPagerLambda implements Function3 {
    public final HomeViewModel homeViewModel;
    public final List items;
    public final DeviceManager deviceManager;
    public final Q0_2 primaryState;
    public final UserViewModel userViewModel;
    public final Q0_2 secondaryState;
    public final o3.H_2 navController;
    public final c0_2 state;
    public final CoroutineScope scope;
    public final G3_2 panelState;
    /**
     * Set by the constructors to 0 or 1 only. The default branch in invoke handles 1.
     */
    public final int kind;

    /**
     * The two constructors differ only in where state sits. Here it comes last, after the
     * coroutine scope and panel state, which selects kind 0.
     */
    public HomeScreenPagerLambda(HomeViewModel homeViewModel, List list, DeviceManager deviceManager, Q0_2 primaryState,
                                 UserViewModel userViewModel, Q0_2 secondaryState, o3.H_2 navController,
                                 CoroutineScope coroutineScope, G3_2 panelState, c0_2 state) {
        this.kind = 0;
        this.homeViewModel = homeViewModel;
        this.items = list;
        this.deviceManager = deviceManager;
        this.primaryState = primaryState;
        this.userViewModel = userViewModel;
        this.secondaryState = secondaryState;
        this.navController = navController;
        this.scope = coroutineScope;
        this.panelState = panelState;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (kind) {
            case 0:
                {
                    LazyItemScope itemScope = (LazyItemScope) p1;
                    Composer composer = (Composer) p2;
                    int intValue = ((Integer) p3).intValue();
                    // Argument order is identical for both builders, so only the constructor
                    // decides which one runs.
                    return HomeScreenKt.buildLandscapeRowItems(homeViewModel, items, deviceManager, primaryState, userViewModel, secondaryState, navController, scope, panelState, state, itemScope, composer, intValue);
                }
            default:
                {
                    LazyItemScope itemScope = (LazyItemScope) p1;
                    Composer composer = (Composer) p2;
                    int intValue = ((Integer) p3).intValue();
                    return HomeScreenKt.buildPortraitRowSection(homeViewModel, items, deviceManager, primaryState, userViewModel, secondaryState, navController, scope, panelState, state, itemScope, composer, intValue);
                }
        }
    }

    /**
     * With state placed before the coroutine scope, this overload is chosen and gives kind 1, the
     * portrait row section. Passing the same values in the other order silently picks the
     * landscape layout instead.
     */
    public HomeScreenPagerLambda(HomeViewModel homeViewModel, List list, DeviceManager deviceManager, Q0_2 primaryState,
                                 UserViewModel userViewModel, Q0_2 secondaryState, o3.H_2 navController,
                                 c0_2 state, CoroutineScope coroutineScope, G3_2 panelState) {
        this.kind = 1;
        this.homeViewModel = homeViewModel;
        this.items = list;
        this.deviceManager = deviceManager;
        this.primaryState = primaryState;
        this.userViewModel = userViewModel;
        this.secondaryState = secondaryState;
        this.navController = navController;
        this.state = state;
        this.scope = coroutineScope;
        this.panelState = panelState;
    }
}
