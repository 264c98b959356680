/*
 * Maps numeric codes to the config or control connection mode.
 */
package com.gardaria.transport.core.connection

import androidx.annotation.Keep

@Keep
enum class DeviceConnectionMode(val code: Int) {
    Config(0), Control(1);

    companion object {
        private val map = DeviceConnectionMode.values().associateBy(DeviceConnectionMode::code)
        /**
         * Unknown codes give Control, so byCode(5) returns Control.
         */
        @Keep
        fun byCode(code: Int) = map[code] ?: Control
    }
}
