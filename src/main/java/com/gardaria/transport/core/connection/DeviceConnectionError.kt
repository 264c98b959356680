/*
 * Maps numeric connection error codes to named errors.
 */
package com.gardaria.transport.core.connection

import androidx.annotation.Keep

@Keep
enum class DeviceConnectionError(val code: Int) {
    PairingFailed(1),
    InvalidToken(2),
    Closed(3);

    companion object {
        private val map = DeviceConnectionError.values().associateBy(DeviceConnectionError::code)
        /**
         * Unknown codes fall back to Closed, so byCode(9) returns Closed.
         */
        @Keep
        fun byCode(code: Int) = map[code] ?: Closed
    }
}
