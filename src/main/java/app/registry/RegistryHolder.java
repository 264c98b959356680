/*
 * Declares an abstract Registry base that exposes one shared RegistryValue, built with 3 when the
 * class initializes.
 */
package app.registry;

import registry.Registry;

import values.RegistryValue;

public abstract class RegistryHolder implements Registry {

    public static final RegistryValue sharedValue = new RegistryValue(3);

}
