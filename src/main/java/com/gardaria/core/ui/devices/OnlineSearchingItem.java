/*
 * A parameterless AddDeviceItem whose getType always returns 30, distinct from the other shown
 * item codes.
 */
package com.gardaria.core.ui.devices;

public final class OnlineSearchingItem extends AddDeviceItem {
    public static final int $stable = 0;

    private final int type = 30;

    public OnlineSearchingItem() {
        super(null);
    }
    @Override
    public int getType() {
        return this.type;
    }
}
