/*
 * Adapts a stored two-argument composable block to a three-argument call. kind picks one of four
 * content functions, and each gets the block, the scope argument cast to its own type, the
 * Composer and the change flags unboxed to int. Kind 3 and any value outside 0 to 2 go to
 * addUserListItem.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.WidgetsKt;
import com.ixleto.iot.presentation.device.localuserstable.LocalUsersTableKt;
import com.gardaria.core.presentation.NavigationTransitionsKt;

import td.Function2;
import td.Function3;

import z0.Composer;

public final class IntDispatchLambda3 implements Function3 {
    // Selects which composable content the call is forwarded to.
    public final int kind;
    public final Function2 block;

    /**
     * The block comes first and kind second; kind is not range-checked here.
     */
    public IntDispatchLambda3(Function2 block, int kind) {
        this.kind = kind;
        this.block = block;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                // Each kind expects a different scope type, so a scope that does not match the
                // chosen kind throws ClassCastException here.
                d0.x scope = (d0.x) scopeArg;
                Composer composer = (Composer) composerArg;
                // changedArg must be a non-null Integer; unboxing null throws
                // NullPointerException.
                int intValue = (Integer) changedArg;
                return WidgetsKt.invokeOutlinedTileCardContent(block, scope, composer, intValue);
            }
            case 1: {
                f0.c_2 scope = (f0.c_2) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                return WidgetsKt.invokeItemContent(block, scope, composer, intValue);
            }
            case 2: {
                V.w scope = (V.w) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                return NavigationTransitionsKt.animatedVisibilityContent(block, scope, composer, intValue);
            }
            default: {
                f0.c_2 scope = (f0.c_2) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                return LocalUsersTableKt.addUserListItem(block, scope, composer, intValue);
            }
        }
    }
}
