/*
 * Empty, non-instantiable class: its private constructor is its only member.
 */
package com.gardaria.transport.demo;

public final class DemoResources {
    private DemoResources() {}
}
