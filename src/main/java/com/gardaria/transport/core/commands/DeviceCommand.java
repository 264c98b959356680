package com.gardaria.transport.core.commands;

import androidx.annotation.Keep;

@Keep
public interface DeviceCommand {

    /**
     * The payload type is left open, so each transport decides its form.
     */
    public Object getPayload();
}
