/*
 * Captures eight profile-screen values: two view models, the auth manager, screen state, context,
 * access-control state and two flags. It replays them into one of three ProfileScreenKt content
 * functions, each taking a scope, a Composer and an int. The kind picks both the function and the
 * scope type expected as the first argument. The second and third arguments are always cast to
 * Composer and Integer.
 */
package app.profile.actions;

import android.content.Context;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel;
import com.ixleto.iot.presentation.profile.ProfileScreenKt;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.ui.MainViewModel;

import kotlin.jvm.functions.Function3;

import layout.AccessControlScope;
import layout.ColumnContentScope;

import lazylist.ItemScope;

import screen.ScreenState;

import uistate.AccessControlState;

public final class CommunityTestSheetAction implements Function3 {
    public final MainViewModel mainViewModel;
    public final int kind;
    public final AuthManager authManager;
    public final AccessControlState accessControlState;
    public final Context context;
    public final boolean primaryFlag;
    public final ScreenState screenState;
    public final CommunityTestViewModel communityTestViewModel;
    public final boolean secondaryFlag;

    /**
     * This is the general constructor: the caller supplies the kind, and the parameters follow the
     * order the column and item functions use.
     */
    public CommunityTestSheetAction(MainViewModel mainViewModel, AuthManager authManager, ScreenState screenState, Context context, boolean primaryFlag, CommunityTestViewModel communityTestViewModel, boolean secondaryFlag, AccessControlState accessControlState, int kind) {
        this.kind = kind;
        this.mainViewModel = mainViewModel;
        this.authManager = authManager;
        this.screenState = screenState;
        this.context = context;
        this.primaryFlag = primaryFlag;
        this.communityTestViewModel = communityTestViewModel;
        this.secondaryFlag = secondaryFlag;
        this.accessControlState = accessControlState;
    }

    /**
     * This constructor fixes kind at 2, so objects built through it always reach
     * accessControlContent. Its parameters come in a different order. The two booleans share a
     * type, so the seventh must be primaryFlag and the eighth secondaryFlag, or they swap
     * silently.
     */
    public CommunityTestSheetAction(Context context, CommunityTestViewModel communityTestViewModel, AuthManager authManager, MainViewModel mainViewModel, ScreenState screenState, AccessControlState accessControlState, boolean primaryFlag, boolean secondaryFlag) {
        this.kind = 2;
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
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Kind 0 casts the first argument to ColumnContentScope and kind 1 casts it to ItemScope.
        // Any other kind expects AccessControlScope, so the wrong scope throws ClassCastException.
        // The third argument is unboxed, so a null there throws NullPointerException.
        switch (this.kind) {
            case 0:
                return ProfileScreenKt.columnContent(this.mainViewModel, this.authManager, this.screenState, this.context, this.primaryFlag, this.communityTestViewModel, this.secondaryFlag, this.accessControlState, (ColumnContentScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 1:
                return ProfileScreenKt.itemContent(this.mainViewModel, this.authManager, this.screenState, this.context, this.primaryFlag, this.communityTestViewModel, this.secondaryFlag, this.accessControlState, (ItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            default:
                // Unlike the other two calls, accessControlContent takes the auth manager and
                // screen state ahead of the main view model.
                return ProfileScreenKt.accessControlContent(this.authManager, this.screenState, this.mainViewModel, this.context, this.primaryFlag, this.communityTestViewModel, this.secondaryFlag, this.accessControlState, (AccessControlScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }
}
