/*
 * Runs as a coroutine body that, once the owner's lifecycle is at least STARTED and the auth state
 * holder reads as AuthState.Authenticated with a non-null profile, clears the navigation stack and
 * opens either Home or the add-sign-in-method screen. create copies every captured value into a
 * fresh instance bound to the new continuation, and invoke calls create and then runs
 * invokeSuspend on that copy. In every other case the body navigates nowhere and returns ed.H_2.a.
 */
package app.compose.lambdas2;

import B7.u0;
import Fd.D_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import com.ixleto.iot.presentation.auth.sign_in.SignInScreenKt;
import com.ixleto.iot.presentation.navigation.AppDestinations;
import com.gardaria.core.data.model.UserProfile;
import com.gardaria.core.domain.auth.entities.AuthState;
import com.gardaria.core.ext.NavigationExtKt;
import com.gardaria.core.ui.MainViewModel;
import kotlin.coroutines.c_2;
import kd.i_2;
import o3.H_2;
import td.f_2;
import z0.Q0_2;

public final class AuthRedirectCoroutine extends i_2 implements f_2 {
    public final LifecycleOwner lifecycleOwner;
    public final boolean allowGoogle;
    public final MainViewModel mainModel;
    public final H_2 screenState;
    public final Q0_2 authStateHolder;
    public final Q0_2 profileHolder;

    public AuthRedirectCoroutine(LifecycleOwner lifecycleOwner, boolean allowGoogle, MainViewModel mainViewModel, H_2 screenState, Q0_2 authStateHolder, Q0_2 profileHolder, c_2 continuation) {
        super(2, continuation);
        this.lifecycleOwner = lifecycleOwner;
        this.allowGoogle = allowGoogle;
        this.mainModel = mainViewModel;
        this.screenState = screenState;
        this.authStateHolder = authStateHolder;
        this.profileHolder = profileHolder;
    }

    @Override
    public final c_2 create(Object value, c_2 continuation) {
        return new AuthRedirectCoroutine(this.lifecycleOwner, this.allowGoogle, this.mainModel, this.screenState, this.authStateHolder, this.profileHolder, continuation);
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        return ((AuthRedirectCoroutine)this.create((D_2)scopeArg, (c_2)continuationArg)).invokeSuspend(ed.H_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        jd.a coroutineSingletons = jd.a.COROUTINE_SUSPENDED;
        u0.f0(result);
        // Below STARTED the body returns without navigating, and nothing in this body checks the
        // state again later.
        if (this.lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (SignInScreenKt.AuthScreen$lambda$4(this.authStateHolder) instanceof AuthState.Authenticated) {
                UserProfile userProfile = SignInScreenKt.AuthScreen$lambda$3(this.profileHolder);
                // An authenticated state with no loaded profile also leaves the screen where it
                // is.
                if (userProfile != null) {
                    CharSequence charSequence = userProfile.getEmailIdentity();
                    // Go home once the profile has at least one usable sign-in method, otherwise ask to add one
                    if (charSequence != null && charSequence.length() != 0 || this.allowGoogle && userProfile.getHasGoogleAuth() || this.mainModel.signInWithYandexIdSupported() && userProfile.getHasYandexAuth()) {
                        // For example, an empty email, allowGoogle false with hasGoogleAuth true,
                        // and Yandex sign-in unsupported fails all three tests and takes the else
                        // branch.
                        NavigationExtKt.clearStackAndNavigate(this.screenState, AppDestinations.Home.INSTANCE);
                    } else {
                        NavigationExtKt.clearStackAndNavigate(this.screenState, new AppDestinations.ProfileAddAuth(false, null, null, 4, null));
                    }
                }
            }
        }
        return ed.H_2.a;
    }
}
