package com.gardaria.transport.ble.voice;

import androidx.annotation.Keep;

import com.gardaria.transport.core.connection.DeviceConnection;

@Keep
public interface VoiceConnection extends DeviceConnection {

    /**
     * set the handler that receives voice data
     * @param handler the voice data handler
     */
    @Keep void setVoiceHandler(VoiceDataHandler handler);

    /**
     * Clears the handler given to setVoiceHandler.
     */
    @Keep void removeVoiceHandler();

    /**
     * Callers start and stop listening explicitly.
     */
    @Keep void startListen();
    @Keep void stopListen();

    @Keep void playSound(MsbcData data);
}
