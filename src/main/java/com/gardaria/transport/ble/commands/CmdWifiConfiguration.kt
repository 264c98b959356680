/*
 * Copies each field of a core Wi-Fi configuration command into its BLE counterpart unchanged.
 */
package com.gardaria.transport.ble.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.CmdWifiConfiguration

@get:Keep
val CmdWifiConfiguration.asBleCommand : CmdBleWifiConfiguration
    get() = CmdBleWifiConfiguration(
        wifiStatus,
        bssid,
        ssid,
        pwd,
        domain
    )
