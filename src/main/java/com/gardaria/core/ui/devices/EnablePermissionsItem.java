/*
 * A parameterless AddDeviceItem whose getType always returns 80, distinct from the other shown
 * item codes.
 */
package com.gardaria.core.ui.devices;

public final class EnablePermissionsItem extends AddDeviceItem {
    public static final int $stable = 0;

    private final int type = 80;

    public EnablePermissionsItem() {
        super(null);
    }
    @Override
    public int getType() {
        return this.type;
    }
}
