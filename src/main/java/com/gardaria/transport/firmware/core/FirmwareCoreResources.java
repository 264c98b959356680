/*
 * Empty, non-instantiable class: its private constructor is its only member.
 */
package com.gardaria.transport.firmware.core;

public final class FirmwareCoreResources {
    private FirmwareCoreResources() {}
}
