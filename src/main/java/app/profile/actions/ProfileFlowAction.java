/*
 * Holds the same eight profile-screen values as the sheet action. When invoked with a
 * LazyColumnScope, it passes them all, plus that scope, to ProfileScreenKt.profileListContent. It
 * has a single behaviour, so there is no kind field, and invoke returns whatever
 * profileListContent returns.
 */
package app.profile.actions;

import android.content.Context;

import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel;
import com.ixleto.iot.presentation.profile.ProfileScreenKt;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.ui.MainViewModel;

import kotlin.jvm.functions.Function1;

import lazylist.LazyColumnScope;

import screen.ScreenState;

import uistate.AccessControlState;

public final class ProfileFlowAction implements Function1 {
    public final MainViewModel mainViewModel;
    public final AuthManager authManager;
    public final AccessControlState accessControlState;
    public final Context context;
    public final boolean primaryFlag;
    public final ScreenState screenState;
    public final CommunityTestViewModel communityTestViewModel;
    public final boolean secondaryFlag;

    /**
     * The two boolean parameters share a type, so swapping primaryFlag and secondaryFlag at a call
     * site compiles without error and silently changes behaviour.
     */
    public ProfileFlowAction(Context context, CommunityTestViewModel communityTestViewModel, AuthManager authManager, MainViewModel mainViewModel, ScreenState screenState, AccessControlState accessControlState, boolean primaryFlag, boolean secondaryFlag) {
        this.authManager = authManager;
        this.screenState = screenState;
        this.mainViewModel = mainViewModel;
        this.context = context;
        this.primaryFlag = primaryFlag;
        this.communityTestViewModel = communityTestViewModel;
        this.secondaryFlag = secondaryFlag;
        this.accessControlState = accessControlState;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument of any other type fails the LazyColumnScope cast with ClassCastException.
        return ProfileScreenKt.profileListContent(this.mainViewModel, this.authManager, this.screenState, this.context, this.primaryFlag, this.communityTestViewModel, this.secondaryFlag, this.accessControlState, (LazyColumnScope) obj);
    }
}
