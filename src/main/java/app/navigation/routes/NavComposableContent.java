/*
 * Packs two untyped captured objects and an int into one two-argument composable callback shared
 * by six screens. The variant tells invoke how to cast the captured objects. Each target receives
 * the first object, the second object and the int, followed by the caller's Composer and unboxed
 * Integer, except the lifecycle route, which takes the int before the second object. A captured
 * object whose type does not match its variant fails with ClassCastException only at invoke time.
 */
package app.navigation.routes;

import androidx.lifecycle.p0_2;

import com.ixleto.iot.application.profile.edit.EditProfileViewModel;
import com.ixleto.iot.presentation.appwidget.config.AWSelectDeviceKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.ixleto.iot.presentation.navigation.NavSection;
import com.ixleto.iot.presentation.profile.ProfileScreenKt;
import com.ixleto.iot.presentation.profile.account.AccountSecurityScreenKt;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;
import com.gardaria.core.application.auth.AuthViewModel;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.ui.MainViewModel;

import compose.Composer;

import functions.Function0;
import functions.Function1;
import functions.Function2;

/**
 * Composable lambda holding two captured objects and an int; {@code variant} selects the target.
 */
public final class NavComposableContent implements Function2 {
    public final int variant;
    /**
     * Its type depends on the variant: a NavSection, the lifecycle owner, a MainViewModel, an
     * AuthViewModel, a UserDeviceItem or an EditProfileViewModel.
     */
    public final Object primary;
    /**
     * Passed unchanged to whichever target the variant selects.
     */
    public final int extra;
    /**
     * Usually a Function0 or Function1 callback. For variant 1 it is a String, and for variant 3
     * it is a MainViewModel.
     */
    public final Object secondary;

    public NavComposableContent(p0_2 owner, int i, String text) {
        // This constructor always sets variant 1, so its owner and String always reach the
        // lifecycle route, whose casts match exactly these two types.
        this.variant = 1;
        this.primary = owner;
        this.extra = i;
        this.secondary = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Variant 0 is the only branch that casts the second object to Function1; the
                // other callback branches expect Function0.
                return AppNavigationKt.navSectionContent((NavSection) this.primary, (Function1) this.secondary, this.extra, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                // Only in this branch does the int come before the second object in the target's
                // arguments.
                return AppNavigationKt.lifecycleRouteContent((p0_2) this.primary, this.extra, (String) this.secondary, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return ProfileScreenKt.updateProfileTile((MainViewModel) this.primary, (Function0) this.secondary, this.extra, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return AccountSecurityScreenKt.updateAccountSecurityScreen((AuthViewModel) this.primary, (MainViewModel) this.secondary, this.extra, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return AWSelectDeviceKt.recomposeDeviceItem((UserDeviceItem) this.primary, (Function0) this.secondary, this.extra, (Composer) obj, ((Integer) obj2).intValue());
            // Reached for 5 and every unlisted value, which casts the primary object to
            // EditProfileViewModel.
            default:
                return EditProfileScreenKt.showEditProfileScreen((EditProfileViewModel) this.primary, (Function0) this.secondary, this.extra, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * The parameter order differs from the field order: the int comes second, the variant third
     * and the second object last. For example, new NavComposableContent(vm, 0, 2, onClick) updates
     * the profile tile with extra 0.
     */
    public NavComposableContent(Object obj, int i, int i2, Object obj2) {
        this.variant = i2;
        this.primary = obj;
        this.secondary = obj2;
        this.extra = i;
    }
}
