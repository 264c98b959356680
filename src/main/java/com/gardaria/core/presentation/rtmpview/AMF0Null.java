/*
 * Serializes the AMF0 null value as the single type-marker byte 0x05.
 */
package com.gardaria.core.presentation.rtmpview;

public final class AMF0Null implements AMF0 {
    public static final int $stable = 0;

    @Override
    public byte[] toBytes() {
        return new byte[]{(byte) 5};
    }
}
