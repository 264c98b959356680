/*
 * Empty, non-instantiable class: its private constructor is its only member.
 */
package com.gardaria.transport.evo;

public final class EvoResources {
    private EvoResources() {}
}
