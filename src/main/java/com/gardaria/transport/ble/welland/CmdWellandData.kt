/*
 * Carries one weight and resistance reading as a command value. fromWellandData builds it from
 * decoded WellandWeight and WellandResistance, using 0.0 when resistance is absent. payload
 * exposes only the resistance, and toBlePayload sends nothing over BLE.
 */
package com.gardaria.transport.ble.welland

import androidx.annotation.Keep
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice

data class CmdWellandData (
    val weight : Double,
    val resistance : Double,
): DeviceCommand, BleCommand {
    companion object{
        @Keep
        fun fromWellandData(weight : WellandWeight, resistance: WellandResistance?) : CmdWellandData{
            return CmdWellandData(weight.weight, resistance?.resistance?:0.0)
        }
    }
    override val payload: Any get() {
        return resistance
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return ByteArray(0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CmdWellandData

        // compareTo counts NaN equal to NaN and 0.0 unequal to -0.0, which matches Double.hashCode
        // below.
        if (weight.compareTo(other.weight) != 0) return false
        if (resistance.compareTo(other.resistance) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = weight.hashCode()
        result = 31 * result + resistance.hashCode()
        return result
    }
}
