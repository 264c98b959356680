/*
 * A parameterless AddDeviceItem whose getType always returns 70, distinct from the other shown
 * item codes.
 */
package com.gardaria.core.ui.devices;

public final class EnableCrossItem extends AddDeviceItem {
    public static final int $stable = 0;

    private final int type = 70;

    public EnableCrossItem() {
        super(null);
    }
    @Override
    public int getType() {
        return this.type;
    }
}
