/*
 * Binds an AuthManager and a ScreenState to a no-argument function. The function forwards both to
 * one of three ProfileScreenKt auth handlers, chosen by the kind given at construction.
 */
package app.profile.actions;

import com.ixleto.iot.presentation.profile.ProfileScreenKt;
import com.gardaria.core.domain.auth.AuthManager;

import kotlin.jvm.functions.Function0;

import screen.ScreenState;

public final class AuthStateAction implements Function0 {
    public final int kind;
    public final AuthManager authManager;
    public final ScreenState screenState;

    public AuthStateAction(AuthManager authManager, ScreenState screenState, int kind) {
        this.kind = kind;
        this.authManager = authManager;
        this.screenState = screenState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls onAuthAction and kind 1 calls onAuthScreenAction. Every other value, such
        // as 2 or -1, calls onAuthStateAction. Each handler gets the same two captured objects.
        switch (this.kind) {
            case 0:
                return ProfileScreenKt.onAuthAction(this.authManager, this.screenState);
            case 1:
                return ProfileScreenKt.onAuthScreenAction(this.authManager, this.screenState);
            default:
                return ProfileScreenKt.onAuthStateAction(this.authManager, this.screenState);
        }
    }
}
