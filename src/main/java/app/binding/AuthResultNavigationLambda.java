/*
 * Reacts to a finished add-auth attempt. When the result read from authResultState is a Right and
 * the lifecycle owner is at least STARTED, it refreshes the profile in the main view model and
 * then navigates: with a preset identity type it calls e() on screenState, and without one it
 * clears the back stack and goes to Home. Each invocation builds a fresh instance through create
 * and runs invokeSuspend on it.
 */
package app.binding;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ixleto.iot.presentation.auth.add.AddAuthScreenKt;
import com.ixleto.iot.presentation.navigation.AppDestinations;
import com.gardaria.core.domain.auth.IdentityType;
import com.gardaria.core.domain.core.objects.Either;
import com.gardaria.core.domain.core.objects.EitherKt;
import com.gardaria.core.ext.NavigationExtKt;
import com.gardaria.core.ui.MainViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import o3.H_2;
import z0.Q0_2;

public final class AuthResultNavigationLambda extends SuspendLambda implements Function2 {
    public final IdentityType identityType;
    public final MainViewModel viewModel;
    public final LifecycleOwner lifecycleOwner;
    public final H_2 screenState;
    public final Q0_2 authResultState;

    public AuthResultNavigationLambda(
            final LifecycleOwner lifecycleOwner,
            final MainViewModel viewModel,
            final IdentityType identityType,
            final H_2 screenState,
            final Q0_2 authResultState,
            final Continuation continuation) {
        super(2, continuation);
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.identityType = identityType;
        this.screenState = screenState;
        this.authResultState = authResultState;
    }

    @Override
    public final Continuation create(final Object p1, final Continuation p2) {
        return (Continuation<Unit>)new AuthResultNavigationLambda(this.lifecycleOwner, this.viewModel,
                this.identityType, this.screenState, this.authResultState, p2);
    }

    public final Object invoke(final Object p1, final Object p2) {
        return ((AuthResultNavigationLambda) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before any state is read.
        ResultKt.throwOnFailure(o);
        final Either value = AddAuthScreenKt.AddAuthScreen$lambda$5(this.authResultState);
        // Null means no result yet and a Left is not a success; both fall through to return Unit
        // with no refresh or navigation. A Right that arrives while the owner is only CREATED also
        // does nothing here.
        if (value != null && EitherKt.isRight(value) && this.lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // The profile is refreshed before either navigation branch runs.
            this.viewModel.refreshProfile();
            if (this.identityType != null) {
                this.screenState.e();
            }
            else {
                // Taken when the flow was entered without a preset identity type.
                NavigationExtKt.clearStackAndNavigate(this.screenState, AppDestinations.Home.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }
}
