package com.gardaria.transport.core.models

import androidx.annotation.Keep

@Keep
enum class WifiStatusResult(val code: Int) {

    /**
     * Connection in progress.
     */
    Connecting(0),

    /**
     * Unaffiliated.
     */
    NotAuthed(6),

    /**
     * Association but unaffiliated.
     */
    AssocNotAuthed(9),

    /**
     * Four-way handshaking time-out.
     */
    HandshakeTimeout4Way(15),

    /**
     * General authentication failures.
     */
    ErrorAuth(202),

    /**
     * Handshaking time-out.
     */
    HandshakeTimeout(204),

    /**
     * Beacon time-out.
     */
    BeaconTimeout(200),

    /**
     * AP not found.
     */
    NoApFound(201),

    /**
     * Already configured.
     */
    AlreadyConfigured(255),

    Unknown(-1);

    companion object {
        /**
         * Codes must stay unique, because associateBy keeps only the last entry for a repeated
         * code.
         */
        private val map = values().associateBy(WifiStatusResult::code)

        @Keep
        fun byCode(code: Int): WifiStatusResult {
            // Unlisted codes, including -1, map to Unknown rather than throwing.
            return map[code] ?: Unknown
        }
    }
}
