package com.gardaria.transport.ble.commands;

import androidx.annotation.Keep;

import java.util.UUID;

@Keep
public interface IndexedBleCommand extends BleCommand {

    UUID getCharacteristic();

    /**
     * Returns null unless an implementation overrides it with a service UUID.
     */
    @Keep
    default UUID getService() {
        return null;
    }
}
