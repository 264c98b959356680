/*
 * Forwards a launch input to the launcher in a shared LauncherHolder, reading it at call time so
 * that a launcher assigned later is used.
 */
package app.ui.callbacks;

import ed.H_2;

public final class LauncherResultCallback extends G.c_2 {
    public final LauncherHolder owner;

    public LauncherResultCallback(LauncherHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object input) {
        H_2 unit;
        G.h_2 launcher = this.owner.launcher;
        if (launcher != null) {
            launcher.a(input);
            unit = H_2.a;
        } else {
            unit = null;
        }
        // A null launcher leaves unit null, so a launch before assignment throws
        // IllegalStateException.
        if (unit == null) {
            throw new IllegalStateException("Launcher has not been initialized");
        }
    }
}
