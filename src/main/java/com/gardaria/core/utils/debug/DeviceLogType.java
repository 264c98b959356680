/*
 * Names seven kinds of device log entry: connection ready and close, commands sent and received,
 * and internal Rx, Tx and string entries.
 */
package com.gardaria.core.utils.debug;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DeviceLogType {
    ConnectionReady,
    ConnectionClose,
    CommandSend,
    CommandReceive,
    InternalRx,
    InternalTx,
    InternalString,
    ;
    private static final EnumEntries<DeviceLogType> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<DeviceLogType> getEntries() {
            return $ENTRIES;
        }
}
