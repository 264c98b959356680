/*
 * Maps integer codes to Wi-Fi status types through a lookup table built once from each constant's
 * code.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep

@Keep
enum class WifiStatusType(val code: Int) {

    NotConfigured(0),

    Ok(1),

    Result(255);

    companion object {
        private val map = values().associateBy(WifiStatusType::code)

        @Keep
        fun byCode(code: Int): WifiStatusType {
            // An unmatched code, such as 2, throws.
            return map[code] ?: throw IllegalArgumentException("No enum value with that code (value=$code)")
        }
    }

}
