/*
 * Exposes DefaultStyle, built once from q_2.b when the class initializes.
 */
package app.ui.style;

import T0.q_2;

import c3.i_2;

public final class TextDefaults {
    public static final i_2 DefaultStyle = new i_2(q_2.b);

    static {
        new TextStyle(DefaultStyle, null, null, null, 126);
    }
}
