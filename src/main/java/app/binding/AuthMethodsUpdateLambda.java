/*
 * Runs as a coroutine body that fills the list of auth methods once a user profile is present and
 * no method is selected yet. It reads the profile and the selection through the two holders,
 * computes the list with supportedEmptyAuthMethods, writes it into methodsState, and then asks the
 * view model to select the preset identity type if one was given. Each run uses its own instance:
 * invoke calls create, which copies every captured field into a new lambda with the new
 * continuation, and then runs invokeSuspend on that copy.
 */
package app.binding;

import com.ixleto.iot.application.auth.AddAuthViewModel;
import com.ixleto.iot.presentation.auth.add.AddAuthScreenKt;
import com.gardaria.core.data.model.UserProfile;
import com.gardaria.core.domain.auth.IdentityType;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import z0.Q0_2;
import z0.c0_2;

public final class AuthMethodsUpdateLambda extends SuspendLambda implements Function2 {
    public final List supportedMethods;
    public final boolean allowEmpty;
    public final c0_2 methodsState;
    public final IdentityType identityType;
    public final AddAuthViewModel viewModel;
    public final Q0_2 profileState;
    public final Q0_2 selectedState;

    public AuthMethodsUpdateLambda(
            final List supportedMethods,
            final boolean allowEmpty,
            final c0_2 methodsState$delegate,
            final IdentityType identityType,
            final AddAuthViewModel viewModel,
            final Q0_2 profile$delegate,
            final Q0_2 selected$delegate,
            final Continuation continuation) {
        // Arity 2 matches the Function2 shape that invoke implements.
        super(2, continuation);
        this.supportedMethods = supportedMethods;
        this.allowEmpty = allowEmpty;
        this.methodsState = methodsState$delegate;
        this.identityType = identityType;
        this.viewModel = viewModel;
        this.profileState = profile$delegate;
        this.selectedState = selected$delegate;
    }

    @Override
    public final Continuation create(final Object p1, final Continuation p2) {
        // p1 is not used; only the captured fields and the continuation carry over to the copy.
        return (Continuation<Unit>)new AuthMethodsUpdateLambda(this.supportedMethods, this.allowEmpty,
                this.methodsState, this.identityType, this.viewModel, this.profileState, this.selectedState, p2);
    }

    public final Object invoke(final Object p1, final Object p2) {
        return ((AuthMethodsUpdateLambda) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure. The body has no suspension point, so every
        // path returns Unit and COROUTINE_SUSPENDED is never returned.
        ResultKt.throwOnFailure(o);
        final UserProfile userProfile = AddAuthScreenKt.AddAuthScreen$lambda$3(this.profileState);
        final Unit unit = Unit.INSTANCE;
        // Without a profile there is nothing to compute, so the list is left untouched.
        if (userProfile == null) {
            return unit;
        }
        // An existing selection takes precedence: the list is not recomputed and no preset is
        // applied.
        if (AddAuthScreenKt.AddAuthScreen$lambda$4(this.selectedState) != null) {
            return unit;
        }
        final List<IdentityType> supportedEmptyAuthMethods = AddAuthScreenKt.supportedEmptyAuthMethods(userProfile, this.supportedMethods, this.allowEmpty);
        this.methodsState.setValue(supportedEmptyAuthMethods);
        final IdentityType identityType = this.identityType;
        if (identityType != null) {
            // Called after setValue, so the methods list is already written when the preset
            // selection is requested.
            this.viewModel.selectAuthMethod(identityType);
        }
        return unit;
    }
}
