/*
 * A parameterless AddDeviceItem whose getType always returns 40, distinct from the other shown
 * item codes.
 */
package com.gardaria.core.ui.devices;

public final class AllDevicesHeaderItem extends AddDeviceItem {
    public static final int $stable = 0;

    private final int type = 40;

    public AllDevicesHeaderItem() {
        super(null);
    }
    @Override
    public int getType() {
        return this.type;
    }
}
