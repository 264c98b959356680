/*
 * One immutable debug log entry with its kind, timestamp and text.
 */
package com.gardaria.core.utils.debug

data class DeviceLog(
    val type: DeviceLogType,
    val timestamp: Long,
    val text: String,
) {

    override fun toString(): String {
        return "DeviceLog(type=$type, timestamp=$timestamp, text='$text')"
    }
}
