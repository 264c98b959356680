/*
 * Forwards a five-argument call, together with one captured target, to a drag-scroll or spacer
 * function picked by kind.
 */
package app.compose.lambdas;

import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;

import z0.Z_2;

/** Five-argument lambda; {@code kind} picks the function called with the captured {@code target}. */
public final class ScreenFiveArgLambda implements td.i_2 {
    public final int kind;
    public final Object target;

    public ScreenFiveArgLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 0 and 1 cast target to Z_2, and any other kind casts it to M0.s_2, so the captured
     * object must match the kind it was built with. The other five arguments keep the same casts
     * in every branch.
     */
    @Override public Object h(Object scope, Object firstFlag, Object secondFlag, Object composer, Object changed) {
        switch (kind) {
            case 0: return HomeManagmentScreenKt.scrollRightOnDrag(
                    (Z_2) target, (d0.s_2) scope, (Boolean) firstFlag,
                    (Boolean) secondFlag, (z0.n_2) composer, (Integer) changed);
            case 1: return HomeManagmentScreenKt.scrollLeftOnDrag(
                    (Z_2) target, (d0.s_2) scope, (Boolean) firstFlag,
                    (Boolean) secondFlag, (z0.n_2) composer, (Integer) changed);
            default: return HomeManagmentScreenKt.dropTargetSpacer(
                    (M0.s_2) target, (d0.s_2) scope, (Boolean) firstFlag,
                    (Boolean) secondFlag, (z0.n_2) composer, (Integer) changed);
        }
    }
}
