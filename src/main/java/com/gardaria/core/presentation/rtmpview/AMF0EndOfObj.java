/*
 * Serializes the AMF0 end-of-object marker as a single byte, 0x09, matching the table in the class
 * comment.
 */
package com.gardaria.core.presentation.rtmpview;

/**
 * +-------------+------+
 * | Type Marker | 0x09 |
 * +-------------+------+
 */
public final class AMF0EndOfObj implements AMF0 {
    public static final int $stable = 0;

    @Override
    public byte[] toBytes() {
        return new byte[]{(byte) 9};
    }
}
