/*
 * Represents a firmware version made of major, minor and build numbers, with empty() as 0.0.0.
 * fromString parses dotted text into the fields and toString prints them back in the same form.
 * equals and hashCode use all three fields, and compareTo orders versions so that newer ones come
 * first.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class DeviceFirmware(
	val major: Int,
	val minor: Int,
	val build: Int = 0
) : Comparable<DeviceFirmware>, Serializable {
	@Keep
	companion object {
		@Keep
		fun empty(): DeviceFirmware = DeviceFirmware(major = 0, minor = 0, build = 0)

		@Keep
		fun fromString(firmware: String): DeviceFirmware {
			// A missing or non-numeric part becomes 0, so "2.x" parses as 2.0.0 and "" as 0.0.0.
			// Parts after the third are ignored.
			firmware.split(".").let { v ->
				return DeviceFirmware(
					major = v.getOrNull(0)?.toIntOrNull() ?: 0,
					minor = v.getOrNull(1)?.toIntOrNull() ?: 0,
					build = v.getOrNull(2)?.toIntOrNull() ?: 0
				)
			}
		}
	}

	@Keep
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		other as DeviceFirmware
		if (major != other.major) return false
		if (minor != other.minor) return false
		return build == other.build
	}

	@Keep
	override fun hashCode(): Int {
		var result = major
		result = 31 * result + minor
		result = 31 * result + build
		return result
	}

	@Keep
	override fun toString(): String = "$major.$minor.$build"

	// Lower versions compare as greater (descending order)
	@Keep
	override fun compareTo(other: DeviceFirmware): Int = when {
		major == other.major && minor == other.minor && build == other.build -> 0
		// Worked example: against 1.3.0, 1.2.0 has the same major and a lower minor, so it gives
		// +1. Comparing 2.0.0 with 1.9.9 reaches else and gives -1.
		major < other.major -> +1
		major == other.major && minor < other.minor -> +1
		major == other.major && minor == other.minor && build < other.build -> +1
		else -> -1
	}
}
