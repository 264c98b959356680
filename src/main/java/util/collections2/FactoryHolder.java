/*
 * Keeps one shared C_2 built with 0. createFactory builds a new C_2 with the no-argument
 * constructor on every call.
 */
package util.collections2;

import T.C_2;

public abstract class FactoryHolder {
    public static final C_2 FACTORY_INSTANCE = new C_2(0);

    public static final C_2 createFactory() {
        return new C_2();
    }
}
