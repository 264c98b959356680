/*
 * A stateless no-argument action that returns the unit value on every call, shared through
 * INSTANCE.
 */
package app.help.functions;

import ed.H_2;

public final class UnitSupplier implements td.a {
    public static final UnitSupplier INSTANCE = new UnitSupplier();

    @Override
    public final Object invoke() {
        return H_2.a;
    }
}
