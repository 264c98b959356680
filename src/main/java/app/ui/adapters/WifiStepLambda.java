/*
 * Binds an int code and a state into a two-argument body that calls either the configurator code
 * renderer or the password visibility icon.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.configurator.WifiInstructionScreenKt;

import z0.c0_2;

/** Restartable composable taking a code and a state; {@code kind} selects the body. */
public final class WifiStepLambda implements td.f_2 {
    public final int kind;
    public final int code;
    public final c0_2 state;

    public WifiStepLambda(int code, c0_2 state, int kind) {
        this.kind = kind;
        this.code = code;
        this.state = state;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        int i = kind;
        // Both casts run before the switch, so a mismatched argument fails whatever the kind; 0
        // picks the code renderer and any other value the icon.
        z0.n_2 composer = (z0.n_2) a;
        int changed = (Integer) b;

        switch (i) {
            case 0:
                return ConfiguratorScreenKt.renderConfiguratorCode(code, state, composer, changed);
            default:
                return WifiInstructionScreenKt.passwordVisibilityIcon(code, state, composer, changed);
        }
    }
}
