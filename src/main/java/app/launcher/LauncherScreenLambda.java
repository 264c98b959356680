/*
 * Wraps the launcher's demo-check action as a no-argument callback. The constructor captures a
 * coroutine scope, the showDemo flag, the auth and main view models, the navigator and two state
 * holders. invoke passes them unchanged to LauncherScreenKt.launchDemoCheck and returns its
 * result.
 */
package app.launcher;

import Fd.D_2;

import com.ixleto.iot.presentation.launcher.LauncherScreenKt;
import com.gardaria.core.application.auth.AuthViewModel;
import com.gardaria.core.ui.MainViewModel;

import o3.H_2;

import z0.Q0_2;
import z0.c0_2;

public final class LauncherScreenLambda implements td.a {
    public final D_2 scope;
    public final boolean showDemo;
    public final AuthViewModel authViewModel;
    public final MainViewModel mainViewModel;
    public final H_2 navigator;
    public final c0_2 authState;
    public final Q0_2 profileState;

    /**
     * profileState arrives typed as c0_2 but is stored in a Q0_2 field, so c0_2 must be assignable
     * to Q0_2.
     */
    public LauncherScreenLambda(D_2 scope, boolean showDemo, AuthViewModel authViewModel, MainViewModel mainViewModel, H_2 navigator, c0_2 authState, c0_2 profileState) {
        this.scope = scope;
        this.showDemo = showDemo;
        this.authViewModel = authViewModel;
        this.mainViewModel = mainViewModel;
        this.navigator = navigator;
        this.authState = authState;
        this.profileState = profileState;
    }

    @Override
    public final Object invoke() {
        D_2 coroutineScope = this.scope;
        boolean showDemo = this.showDemo;
        AuthViewModel authViewModel = this.authViewModel;
        MainViewModel mainViewModel = this.mainViewModel;
        H_2 screenState = this.navigator;
        c0_2 accessControlState = this.authState;
        Q0_2 composeState = this.profileState;
        // The arguments keep the constructor's order. The local names differ from the field names,
        // but each one holds the field it was read from.
        return LauncherScreenKt.launchDemoCheck(coroutineScope, showDemo, authViewModel, mainViewModel, screenState, accessControlState, composeState);
    }
}
