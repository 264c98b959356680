/*
 * Three UDP protocol modes, each tagged with an integer code. A code-to-mode map is filled once in
 * the static block, so the companion's byCode can turn a received code back into its mode or
 * reject an unknown one.
 */
package com.gardaria.transport.udp.base;

import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;


import kotlin.enums.EnumEntries;

@Keep
public enum UdpProtocol {
 
    Open(1),
 
    Encrypted(2),
 
    EncryptedWithDomain(3);

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int code;
    public static final Companion Companion = new Companion();
    private static final Map<Integer, UdpProtocol> map;

    static {
        UdpProtocol[] protocols = values();
        int capacity = MapsKt.mapCapacity(protocols.length);
        // mapCapacity sizes the table for the three entries, and the table never starts below 16.
        int initialCapacity = capacity < 16 ? 16 : capacity;
        Map<Integer, UdpProtocol> codeMap = new LinkedHashMap<>(initialCapacity);
        // Codes are distinct, so each mode gets its own key; a repeated code would let the later
        // mode replace the earlier one.
        for (UdpProtocol protocol : protocols) {
            codeMap.put(protocol.code, protocol);
        }
        map = codeMap;
    }
    
    UdpProtocol(int code) {
        this.code = code;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final int getCode() {
        return code;
    }

    public static final class Companion {

        @Keep
        public final UdpProtocol byCode(int code) {
            // For example code 2 returns Encrypted, while 0 or 4 finds no entry and throws
            // IllegalArgumentException naming the code.
            UdpProtocol udpProtocol = (UdpProtocol)map.get(code);
            if (udpProtocol == null) {
                throw new IllegalArgumentException("No enum value with that code (value=" + code + ")");
            }
            return udpProtocol;
        }
    }
}
