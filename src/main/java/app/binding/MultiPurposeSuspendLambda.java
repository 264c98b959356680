/*
 * Hosts three unrelated coroutine bodies in one class, chosen by caseId, sharing seven untyped
 * slots whose meaning depends on the case. Case 0 applies a requested auth method and, when the
 * lifecycle owner is at least STARTED, starts Google sign-in or hands a new Dc.c_2 to the seventh
 * slot for Yandex SSO. Case 1 inserts a SavedRecipe built from the slots and the current time.
 * Case 2 decides whether a joystick widget is checked and sets the activation flag and icon to
 * match. create rebuilds an instance of the same case with the new continuation, and invoke runs
 * that copy's invokeSuspend.
 */
package app.binding;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ixleto.iot.application.auth.AddAuthViewModel;
import com.ixleto.iot.presentation.auth.add.AddAuthScreenKt;
import com.gardaria.core.R;
import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.data.db.entity.SavedRecipe;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.DeviceState;
import com.gardaria.core.data.model.RecipeType;
import com.gardaria.core.data.model.SavedRecipeType;
import com.gardaria.core.domain.auth.IdentityType;
import com.gardaria.core.domain.auth.SSOType;
import com.gardaria.core.ext.DeviceLayoutExtKt;
import com.gardaria.core.presentation.controls.TopJoystickWidgetKt;

import java.util.Map;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import z0.Q0_2;
import z0.a0_2;
import z0.c0_2;

public final class MultiPurposeSuspendLambda extends SuspendLambda implements Function2 {
    // Selects which coroutine body this instance runs (0: auth method selection, 1: recipe saving, 2: joystick state).
    public final int caseId;
    /**
     * Case 0 slots hold identity type, view model, lifecycle owner, selection holder, SSO type,
     * Context and an E.m object; case 1 holds the recipes manager, a string, two maps, the recipe
     * type in fourth, the saved type in sixth and a set; case 2 holds widget, device, user device,
     * current and previous state holders, the activation holder and the icon holder. A slot of the
     * wrong type makes the cast in create or invokeSuspend throw ClassCastException.
     */
    public final Object first, second, third, fourth, fifth, sixth, seventh;

    /**
     * Fixes caseId at 2, the joystick case, and stores the arguments in declaration order.
     */
    public MultiPurposeSuspendLambda(final DeviceLayoutItem widget, final Device device, final UserDevice userDevice, final Q0_2 deviceState$delegate, final Q0_2 previousDeviceState$delegate, final c0_2 isActivated$delegate, final a0_2 joystickIcon$delegate, final Continuation continuation) {
        super(2, continuation);
        this.caseId = 2;
        this.first = widget;
        this.second = device;
        this.third = userDevice;
        this.fourth = deviceState$delegate;
        this.fifth = previousDeviceState$delegate;
        this.sixth = isActivated$delegate;
        this.seventh = joystickIcon$delegate;
    }

    /**
     * Used for cases 0 and 1. The value for the fourth slot comes after seventh in the parameter
     * list, so callers pass it in the seventh position, as create does.
     */
    public MultiPurposeSuspendLambda(
            Object first,
            Object second,
            Object third,
            Object fifth,
            Object sixth,
            Object seventh,
            Object fourth,
            Continuation continuation,
            int caseId
    ) {
        super(2, continuation);
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.fourth = fourth;
    }

    @Override
    public final Continuation create(final Object p1, final Continuation continuation) {
        // Each branch casts the slots back to the types used at construction; the default branch
        // goes through the typed joystick constructor, which sets caseId to 2 again.
        return switch (this.caseId) {
            case 0 ->  new MultiPurposeSuspendLambda(
                    (IdentityType) this.first,
                    (AddAuthViewModel) this.second,
                    (LifecycleOwner) this.third,
                    (SSOType) this.fifth,
                    (Context) this.sixth,
                    (E.m) this.seventh,
                    (Q0_2) this.fourth,
                    continuation,
                    0
            );
            case 1 ->  new MultiPurposeSuspendLambda(
                    (RecipesManager) this.first,
                    (String) this.second,
                    (Map) this.third,
                    (Map) this.fifth,
                    (SavedRecipeType) this.sixth,
                    (Set) this.seventh,
                    (RecipeType) this.fourth,
                    continuation,
                    1
            );
            default ->  new MultiPurposeSuspendLambda((DeviceLayoutItem) this.first, (Device) this.second, (UserDevice) this.third, (Q0_2) this.fourth, (Q0_2) this.fifth, (c0_2) this.sixth, (a0_2) this.seventh, continuation);
        };
    }

    /**
     * Each call runs on a fresh copy from create, so the captured slots are reused across runs
     * while the continuation changes.
     */
    public final Object invoke(final Object p1, final Object p2) {
        switch (this.caseId) {
            case 0 -> {
                return ((MultiPurposeSuspendLambda) this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            }
            case 1 -> {
                return ((MultiPurposeSuspendLambda) this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            }
            default -> {
                return ((MultiPurposeSuspendLambda) this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    public final Object invokeSuspend(final Object o) {
        Unit unit = Unit.INSTANCE;
        switch (this.caseId) {
            case 0 -> {
                final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(o);
                final IdentityType authSelect = (IdentityType) this.first;
                // Skips when no method was requested or the requested one is already the current
                // selection, so a repeated run with the same value neither reselects nor restarts
                // sign-in.
                if (authSelect != null && AddAuthScreenKt.AddAuthScreen$lambda$4((Q0_2) this.fourth) != authSelect) {
                    final AddAuthViewModel viewModel = (AddAuthViewModel) this.second;
                    viewModel.selectAuthMethod(authSelect);
                    // Selection happens regardless of lifecycle, but sign-in starts only when the
                    // owner is at least STARTED; below that only the selection changes.
                    if (((LifecycleOwner) this.third).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        // Only SSO with GOOGLE or YANDEX goes further; any other identity or SSO
                        // type stops after selection.
                        if (authSelect == IdentityType.SSO && (SSOType) this.fifth == SSOType.GOOGLE) {
                            viewModel.signInWithGoogle((Context) this.sixth);
                        }
                        else if (authSelect == IdentityType.SSO && (SSOType) this.fifth == SSOType.YANDEX) {
                            final Dc.c_2 input = new Dc.c_2();
                            ((E.m) this.seventh).a(input);
                        }
                    }
                }
                return unit;
            }
            case 1 -> {
                // Like the other cases this body never suspends: the insert is called directly and
                // Unit is returned after it.
                ResultKt.throwOnFailure(o);
                ((RecipesManager) this.first).appDatabase.savedRecipeDao().insert(new SavedRecipe(
                        (String) this.second,
                        (Map) this.third,
                        (Map) this.fifth,
                        (SavedRecipeType) this.sixth,
                        System.currentTimeMillis(),
                        (Set) this.seventh,
                        (RecipeType) this.fourth
                ));
                return unit;
            }
            default -> {
                final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(o);
                final DeviceLayoutItem widget = (DeviceLayoutItem) this.first;
                final Device device = (Device) this.second;
                final UserDevice userDevice = (UserDevice) this.third;
                final DeviceState stateDeviceState = (DeviceState) ((Q0_2)this.fourth).getValue();
                // A null current state is replaced by an empty DeviceState, and the previous state
                // gets the same treatment in the isChecked call, so isChecked never receives a
                // null state.
                final DeviceState currentState = stateDeviceState == null ? new DeviceState() : stateDeviceState;
                final DeviceState state = (DeviceState) ((Q0_2)this.fifth).getValue();

                final c0_2 accessControlState = (c0_2) this.sixth;
                // The flag and the icon are always written together: true pairs with
                // ic_joystick_on_combined and false with ic_joystick_offed, so the two cannot
                // disagree after this runs.
                if (DeviceLayoutExtKt.isChecked(widget, device, userDevice, currentState, state == null ? new DeviceState() : state, null)) {
                    accessControlState.setValue(Boolean.TRUE);
                    TopJoystickWidgetKt.JoystickProgramWidget$lambda$26((a0_2) this.seventh, R.drawable.ic_joystick_on_combined);
                }
                else {
                    accessControlState.setValue(Boolean.FALSE);
                    TopJoystickWidgetKt.JoystickProgramWidget$lambda$26((a0_2) this.seventh, R.drawable.ic_joystick_offed);
                }
                return unit;
            }
        }
    }
}
