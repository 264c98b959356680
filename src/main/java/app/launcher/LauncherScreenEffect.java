/*
 * Decides the launcher screen's first navigation step from view-model, preference and profile
 * state. It first stops demo mode if active and optionally refreshes demo slides. Then, only when
 * the lifecycle is at least STARTED and a profile can be read, it sends the user to Region if no
 * region is stored and slides were not refreshed. Otherwise, when showAddAuth is set, it goes to
 * Home if the profile has a usable sign-in method, or to ProfileAddAuth if not. create copies
 * every captured value into a fresh instance, and invoke runs it straight away.
 */
package app.launcher;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ixleto.iot.presentation.launcher.LauncherScreenKt;
import com.ixleto.iot.presentation.navigation.AppDestinations;
import com.gardaria.core.data.model.UserProfile;
import com.gardaria.core.data.sp.AppPreferences;
import com.gardaria.core.ui.MainViewModel;

import kotlin.coroutines.c_2;

import java.util.Locale;

import kd.i_2;

import o3.H_2;
import o3.q_2;
import o3.y_2;

import td.f_2;

import z0.Q0_2;

public final class LauncherScreenEffect extends i_2 implements f_2 {
    public final boolean showAddAuth;
    public final Q0_2 profileState;
    public final MainViewModel mainViewModel;
    public final boolean refreshSlides;
    public final LifecycleOwner lifecycleOwner;
    public final Context context;
    public final boolean googleAuthEnabled;
    public final H_2 navigator;

    public LauncherScreenEffect(MainViewModel mainViewModel, boolean refreshSlides, LifecycleOwner lifecycleOwner, boolean googleAuthEnabled, Context context, H_2 navigator, boolean showAddAuth, Q0_2 profileState, c_2 continuation) {
        super(2, continuation);
        this.mainViewModel = mainViewModel;
        this.refreshSlides = refreshSlides;
        this.lifecycleOwner = lifecycleOwner;
        this.googleAuthEnabled = googleAuthEnabled;
        this.context = context;
        this.navigator = navigator;
        this.showAddAuth = showAddAuth;
        this.profileState = profileState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        if (this.mainViewModel.isDemoMode()) {
            this.mainViewModel.stopDemoMode();
        }
        if (this.refreshSlides) {
            this.mainViewModel.refreshDemoSlides();
        }
        // Navigation is skipped unless the screen is at least STARTED, while the demo cleanup
        // above still runs in every case.
        if (this.lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            UserProfile readProfile = LauncherScreenKt.readProfile(this.profileState);
            if (readProfile != null) {
                String emailIdentity = readProfile.getEmailIdentity();
                // Whether the profile has a sign-in method that can be used here
                boolean hasSignIn = emailIdentity != null && emailIdentity.length() != 0
                        || this.googleAuthEnabled && readProfile.getHasGoogleAuth()
                        || this.mainViewModel.signInWithYandexIdSupported() && readProfile.getHasYandexAuth();
                Locale region = AppPreferences.INSTANCE.getRegion(this.context);
                q_2 navController = this.navigator;
                // Region selection takes priority. With no stored region and refreshSlides false,
                // it navigates to Region and returns before showAddAuth is looked at. With
                // refreshSlides true, a missing region is ignored.
                if (region == null && !this.refreshSlides) {
                    navController.c(new y_2(15), AppDestinations.Region.INSTANCE);
                    return ed.H_2.a;
                }
                if (this.showAddAuth) {
                    // Example: the email identity is empty, but googleAuthEnabled is true and the
                    // profile has Google auth, so hasSignIn is true and the user lands on Home
                    // rather than ProfileAddAuth.
                    if (hasSignIn) {
                        navController.c(new y_2(16), AppDestinations.Home.INSTANCE);
                        return ed.H_2.a;
                    }
                    // Reached only when showAddAuth is set and no sign-in method qualifies. After
                    // this the method falls through to the same return value as the other paths.
                    q_2.d(navController, new AppDestinations.ProfileAddAuth(true, null, null, 4, null));
                }
            }
        }
        return ed.H_2.a;
    }

    @Override
    public final c_2 create(Object obj, c_2 continuation) {
        return new LauncherScreenEffect(this.mainViewModel, this.refreshSlides, this.lifecycleOwner, this.googleAuthEnabled, this.context, this.navigator, this.showAddAuth, this.profileState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Builds a new instance through create and calls invokeSuspend on it directly, discarding
        // its result and returning the same constant that every path of invokeSuspend returns.
        LauncherScreenEffect effect = (LauncherScreenEffect) create(obj, (c_2) continuation);
        effect.invokeSuspend(ed.H_2.a);
        return ed.H_2.a;
    }
}
