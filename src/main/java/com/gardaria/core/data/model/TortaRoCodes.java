/*
 * Holds two int result codes, ACCEPT as 0 and FAILED as 1, on a single shared instance.
 */
package com.gardaria.core.data.model;

public final class TortaRoCodes {

    public static final int $stable = 0;

    public static final TortaRoCodes INSTANCE = new TortaRoCodes();
    public static final int ACCEPT = 0;
    public static final int FAILED = 1;

    private TortaRoCodes() {
    }
}
