/*
 * Holds a navigation handle, nine untyped captured arguments and a changed value, and reinterprets
 * the nine by kind when invoked with a composer and an Integer. For kind 0 they are cast, in
 * order, to the home view model, main activity, device manager, auth manager, scaffold manager,
 * main view model, user view model, story view model and user device manager, and the home screen
 * is rendered. Any other kind passes them to o8.a.a: firstArg uncast, then an M0.s_2, an M0.f_2, a
 * Map and five Function1 values. That branch returns Unit.
 */
package app.callbacks;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.application.home.StoryViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager;
import com.gardaria.core.ui.MainViewModel;

import java.util.Map;

import ed.Unit;

import td.Function1;
import td.Function2;

import z0.Composer;

/**
 * Composable lambda whose captured arguments are interpreted by {@code kind}: the home screen
 * dependencies for kind 0, the navigation host arguments otherwise.
 */
public final class HomeScreenSetupLambda implements Function2 {
    public final o3.H_2 navController;
    /**
     * Typed as Object because the two kinds expect different types in the same slot. A value of
     * the wrong type is only detected as a ClassCastException when invoke runs, not at
     * construction.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;
    public final Object sixthArg;
    public final Object seventhArg;
    public final Object eighthArg;
    public final Object ninthArg;
    /**
     * Passed unchanged to renderHomeScreen for kind 0. For other kinds it is first ORed with 1 and
     * the result of z0.c_2.F is passed on instead.
     */
    public final int changed;
    public final int kind;

    public HomeScreenSetupLambda(o3.H_2 navController, Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, Object fifthArg, Object sixthArg, Object seventhArg, Object eighthArg, Object ninthArg, int changed, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.fifthArg = fifthArg;
        this.sixthArg = sixthArg;
        this.seventhArg = seventhArg;
        this.eighthArg = eighthArg;
        this.ninthArg = ninthArg;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The Integer is unboxed before the switch, so a null second argument throws
        // NullPointerException for both kinds.
        int intValue = ((Integer) p2).intValue();
        switch (kind) {
            case 0:
                return HomeScreenKt.renderHomeScreen(navController, (HomeViewModel) firstArg, (MainActivity) secondArg, (DeviceManager) thirdArg, (AuthManager) fourthArg, (ScaffoldManager) fifthArg, (MainViewModel) sixthArg, (UserViewModel) seventhArg, (StoryViewModel) eighthArg, (UserDeviceManager) ninthArg, changed, (Composer) p1, intValue);
            default:
                {
                    M0.s_2 modifier = (M0.s_2) secondArg;
                    M0.f_2 alignment = (M0.f_2) thirdArg;
                    Map map = (Map) fourthArg;
                    Function1 fifth = (Function1) fifthArg;
                    Function1 sixth = (Function1) sixthArg;
                    Function1 seventh = (Function1) seventhArg;
                    Function1 eighth = (Function1) eighthArg;
                    Function1 ninth = (Function1) ninthArg;
                    Composer composer = (Composer) p1;
                    int flags = z0.c_2.F(changed | 1);
                    o8.a.a(navController, firstArg, modifier, alignment, map, fifth, sixth, seventh, eighth, ninth, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
