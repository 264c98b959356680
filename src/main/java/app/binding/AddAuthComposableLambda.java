/*
 * Adapts two composable calls to a two-argument function whose call-time arguments are a Composer
 * and an Integer. The constructor chosen fixes kind, and invoke branches on it, forwarding the
 * stored argument, target, enabled flag and flags ahead of the two call arguments. Kind 0 goes to
 * recomposeAddAuthContent with an identity type and view model; any other kind goes to
 * renderAccessLevelItem with a level string and callback.
 */
package app.binding;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.application.auth.AddAuthViewModel;
import com.ixleto.iot.presentation.auth.add.InputAddAuthKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.gardaria.core.domain.auth.IdentityType;

import kotlin.jvm.functions.Function2;
import td.d_2;

public final class AddAuthComposableLambda implements Function2 {
    /**
     * Set to 0 by the identity-type constructor and to 1 by the level constructor; invoke treats
     * every non-zero value as the access-level case.
     */
    public final int kind;
    public final Object argument;
    /**
     * Holds the view model for kind 0 and the callback for kind 1, so its runtime type must match
     * kind or the cast in invoke throws ClassCastException.
     */
    public final Object target;
    public final boolean enabled;
    public final int flags;

    public AddAuthComposableLambda(final IdentityType identityType, final AddAuthViewModel addAuthViewModel, final boolean enabled, final int flags) {
        this.kind = 0;
        this.argument = identityType;
        this.target = addAuthViewModel;
        this.enabled = enabled;
        this.flags = flags;
    }

    public AddAuthComposableLambda(final String level, final boolean enabled, final d_2 callback, final int flags) {
        this.kind = 1;
        this.argument = level;
        this.enabled = enabled;
        this.target = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        switch (this.kind) {
            case 0 -> { return InputAddAuthKt.recomposeAddAuthContent((IdentityType) this.argument, (AddAuthViewModel) this.target, this.enabled, this.flags, (Composer) p1, (Integer) p2); }
            default -> { return AccessControlScreenKt.renderAccessLevelItem((String) this.argument, this.enabled, (d_2) this.target, this.flags, (Composer) p1, (Integer) p2); }
        }
    }
}
