/*
 * Holds two actions and forwards them, with the three call arguments, to one of seven screen
 * bodies chosen by kind. Five of them are configurator sections that cast the first argument to
 * d0.s_2, while the debug menu and code scanner bodies cast it to d0.x, so the caller must pass a
 * scope of the type its kind implies.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.devices.CodeScannerScreenKt;

/** Scoped composable content with two callbacks; {@code kind} selects the screen body. */
public final class DualCallbackScreenLambda implements td.g_2 {
    /**
     * Values 0 to 5 pick a case; any other value, negative ones included, reaches the code scanner
     * body.
     */
    public final int kind;
    public final td.a action;
    public final td.a secondAction;

    public DualCallbackScreenLambda(td.a action, td.a secondAction, int kind) {
        this.kind = kind;
        this.action = action;
        this.secondAction = secondAction;
    }

    @Override
    public final Object invoke(Object a, Object b, Object c) {
        switch (kind) {
            case 0: {
                // The scope is cast before the call, so a scope of the wrong type throws
                // ClassCastException before any rendering starts.
                d0.s_2 scope = (d0.s_2) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return ConfiguratorScreenKt.renderConfiguratorOverlay(action, secondAction, scope, composer, changed);
            }
            case 1: {
                d0.s_2 scope = (d0.s_2) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return ConfiguratorScreenKt.renderConfiguratorBottom(action, secondAction, scope, composer, changed);
            }
            case 2: {
                d0.s_2 scope = (d0.s_2) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return ConfiguratorScreenKt.renderConfiguratorHeader(action, secondAction, scope, composer, changed);
            }
            case 3: {
                d0.s_2 scope = (d0.s_2) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return ConfiguratorScreenKt.renderConfiguratorFooter(action, secondAction, scope, composer, changed);
            }
            case 4: {
                d0.s_2 scope = (d0.s_2) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return ConfiguratorScreenKt.renderConfiguratorTail(action, secondAction, scope, composer, changed);
            }
            case 5: {
                // From here on the scope is cast to d0.x rather than d0.s_2, because these two
                // bodies take a different scope type.
                d0.x scope = (d0.x) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return DebugMenuScreenKt.renderDebugMenuContent(action, secondAction, scope, composer, changed);
            }
            default: {
                d0.x scope = (d0.x) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return CodeScannerScreenKt.codeScannerContent(action, secondAction, scope, composer, changed);
            }
        }
    }
}
