/*
 * Holds state that c_2.x creates from an InputType of the given mode.
 */
package input;

import z0.c_2;

import z0.l0_2;

public final class InputSourceState implements InputSource {
    public final l0_2 state;

    public InputSourceState(int mode) {
        this.state = c_2.x(new InputType(mode));
    }
}
