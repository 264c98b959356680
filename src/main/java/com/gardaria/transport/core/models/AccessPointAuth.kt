/*
 * Lists Wi-Fi security modes with numeric codes, and maps either a scan capabilities text or a
 * numeric code back to a mode.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep

@Keep
enum class AccessPointAuth(val code: Int) {
	NONE(0x00),
	WEP(0x01),
	WPA(0x02),
	WPA2(0x03),
	WPAWPA2(0x04),
	UNKNOWN(0xFF);

	@Keep
	companion object {
		private val map = entries.associateBy(AccessPointAuth::code)

		@Keep
		fun fromCapabilitiesString(capabilities: String): AccessPointAuth {
			val capUpper = capabilities.uppercase()
			return when {
				"WEP" in capUpper -> WEP
				"WPA+WPA2" in capUpper -> WPAWPA2
				"WPA2" in capUpper -> WPA2
				"WPA" in capUpper -> WPA
				else -> NONE
			}
		}

		@Keep
		fun fromInt(value: Int): AccessPointAuth = map[value] ?: UNKNOWN
	}
}
