/*
 * A parameterless AddDeviceItem whose getType always returns 50, distinct from the other shown
 * item codes.
 */
package com.gardaria.core.ui.devices;

public final class EnableBluetoothItem extends AddDeviceItem {
    public static final int $stable = 0;

    private final int type = 50;

    public EnableBluetoothItem() {
        super(null);
    }
    @Override
    public int getType() {
        return this.type;
    }
}
