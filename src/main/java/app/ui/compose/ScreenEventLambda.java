/*
 * Zero-argument event callback that always returns Unit.INSTANCE: kinds 0, 1 and 2 call
 * DeviceTestsScreen lambda functions with a captured AccessControlState and index, and any other
 * kind invokes a captured Function1 with the index.
 */
package app.ui.compose;

import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;

import core.Unit;

import functions.Function0;
import functions.Function1;

import runtime.AccessControlState;

public final class ScreenEventLambda implements Function0 {
    public final int kind;
    public final int index;
    /**
     * Holds an AccessControlState for kinds 0 to 2 and a Function1 otherwise; each branch casts it
     * without checking.
     */
    public final Object target;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                DeviceTestsScreenKt.DeviceTestsScreen$lambda$2((AccessControlState) target, index);
                return Unit.INSTANCE;
            case 1:
                DeviceTestsScreenKt.DeviceTestsScreen$lambda$5((AccessControlState) target, index);
                return Unit.INSTANCE;
            case 2:
                DeviceTestsScreenKt.DeviceTestsScreen$lambda$8((AccessControlState) target, index);
                return Unit.INSTANCE;
            default:
                {
                    ((Function1) target).invoke(index);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Fixes kind at 3 so the Function1 target is reached through the default branch.
     */
    public ScreenEventLambda(Function1 target, int index) {
        kind = 3;
        this.target = target;
        this.index = index;
    }

    public ScreenEventLambda(int index, AccessControlState controller, int kind) {
        this.kind = kind;
        this.index = index;
        this.target = controller;
    }
}
