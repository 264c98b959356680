/*
 * Maps numeric relocation result codes to statuses; byCode treats any unknown code as Ok.
 */
package com.gardaria.core.domain.device.map

enum class RelocationStatus(val code: Int) {
    Ok(0),
    FailedFromBase(1),
    FailedNotBase(2),
    ReturnToBase(3);

    companion object {
        private val map = entries.associateBy { it.code }
        fun byCode(code: Int) = map.getOrElse(code) { Ok }
    }
}
