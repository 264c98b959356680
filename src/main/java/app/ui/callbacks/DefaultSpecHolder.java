/*
 * Builds one shared B_2 from DefaultSpecFactory.INSTANCE during static initialisation.
 */
package app.ui.callbacks;

import z0.B_2;

public abstract class DefaultSpecHolder {
    public static final B_2 defaultSpec;

    static {
        DefaultSpecFactory factory = DefaultSpecFactory.INSTANCE;
        defaultSpec = new B_2(factory);
    }
}
