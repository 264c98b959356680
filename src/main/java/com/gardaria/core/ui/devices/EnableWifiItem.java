/*
 * A parameterless AddDeviceItem whose getType always returns 60, distinct from the other shown
 * item codes.
 */
package com.gardaria.core.ui.devices;

public final class EnableWifiItem extends AddDeviceItem {
    public static final int $stable = 0;

    private final int type = 60;

    public EnableWifiItem() {
        super(null);
    }
    @Override
    public int getType() {
        return this.type;
    }
}
