/*
 * Wraps one of two item functions as a one-argument td.d_2: caseIndex 0 unboxes the argument as an
 * Integer index, and any other index casts it to f0.v_2; both calls also receive the captured
 * source.
 */
package app.compose.lambdas;

import com.ixleto.iot.presentation.device.diagnostics.NetworkStateWidgetsKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;

/**
 * Shared one-argument lambda that selects its target function by case index.
 */
public final class SwitchLambda1 implements td.d_2 {
    public final int caseIndex;
    public final ed.m source;

    public SwitchLambda1(ed.m source, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
    }

    @Override
    public final Object invoke(Object value) {
        switch (caseIndex) {
            case 0:
                int index = (Integer) value;
                return HomeManagmentScreenKt.homeManagementItemAt(source, index);
        }
        return NetworkStateWidgetsKt.networkStateItems(source, (f0.v_2) value);
    }
}
