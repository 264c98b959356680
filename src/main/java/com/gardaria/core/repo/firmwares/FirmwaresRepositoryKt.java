/*
 * Holds the firmware channel name "beta" as a compile-time constant, so code that uses it gets the
 * value inlined.
 */
package com.gardaria.core.repo.firmwares;

public final class FirmwaresRepositoryKt {
   public static final String firmwareChannelBeta = "beta";
}
