/*
 * Maps battery charge states to the string and byte codes used on the wire, with lookups in both
 * directions that fall back to None for any input that matches no charging state.
 */
package com.gardaria.core.api.commands

enum class BatteryState(val str: String, val byte: Byte) {
	Discharge("discharge", 0), ChargeCable("charge-cable", 1), ChargeDock("charge-dock", 2), ChargeFull(
		"charge-full", 3
	),
	None("none", -1);

	override fun toString(): String {
		return str
	}

	companion object {
		/**
		 * Compares against each charging state's byte in turn, so any other value, such as 7,
		 * yields None.
		 */
		fun fromByte(state: Byte): BatteryState {
			if (state == Discharge.byte) {
				return Discharge
			} else if (state == ChargeCable.byte) {
				return ChargeCable
			} else if (state == ChargeDock.byte) {
				return ChargeDock
			} else if (state == ChargeFull.byte) {
				return ChargeFull
			}
			return None
		}

		fun fromString(str: String): BatteryState {
			if (str == Discharge.str) {
				return Discharge
			} else if (str == ChargeCable.str) {
				return ChargeCable
			} else if (str == ChargeDock.str) {
				return ChargeDock
			} else if (str == ChargeFull.str) {
				return ChargeFull
			}
			return None
		}
	}
}
