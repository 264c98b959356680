/*
 * Defines the int constant 0. During class initialization it builds a B_2 with 0 once and keeps no
 * reference to it.
 */
package util.collections2;

import T.B_2;

public abstract class ZeroIndexHolder {

    public static final int ZERO_INDEX;

    static {
        ZERO_INDEX = 0;
        new B_2(0);
    }
}
