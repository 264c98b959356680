/*
 * Exposes a constant 0. When the class is first initialized, it also constructs one J_2 with 0,
 * which is not stored.
 */
package util.collections2;

import T.J_2;

public abstract class NullIndexHolder {

    static public final int NULL_INDEX;

    static {
        NULL_INDEX = 0;
        new J_2(0);
    }
}
