/*
 * Opens or reuses a device connection stored on the view model, and sends the device firmware into
 * the view model's firmware-version channel. Modes 0 and 1 only start the connection timeout.
 * Other modes act only when the channel, the target MAC and the user device item all exist.
 */
package app.dalritro

import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel
import com.gardaria.transport.ble.base.BleTransport
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.udp.base.UdpTransport

/**
 * Этот класс отвечает за подключение к устройству.
 */
internal class DeviceConnectionRunner(
    private val viewModel: TortaRoViewModel,
    private val mode:Int
) {

    /**
     * Returns the timeout call's result for modes 0 and 1. Every other mode returns Unit,
     * including when a null check ends the chain early.
     */
    fun run(): Any? {
        when (mode) {
            0,
            1 -> {
                return viewModel.startDeviceConnectionTimeout()
            }
            else -> {
                viewModel.deviceFwVersionChannel?.let { channel ->
                viewModel.macToConnect?.let { mac ->
                viewModel.deviceManager.getUserDeviceItem(mac)?.let { user_device_item ->
                    if ((viewModel.deviceConnection == null) || (viewModel.deviceConnection?.connectionState == DeviceConnectionState.CLOSED)) {
                        val connection = viewModel.deviceManager.getConnection(
                            deviceMac = user_device_item.userDevice.mac,
                            deviceToken = user_device_item.userDevice.deviceToken,
                            callback = viewModel.connectionCallback,
                            autoConnect = true,
                            transports = listOf(UdpTransport.javaClass, BleTransport.javaClass),
                            reconnect = true,
                        )
                        // Stored so that later runs find it and skip creating another while it is
                        // not closed.
                        viewModel.deviceConnection = connection
                        connection?.getDeviceFirmware()?.let { elem ->
                            try {
                                // trySend does not suspend, and a refused send is dropped; only
                                // thrown exceptions are printed.
                                channel.trySend(elem)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    } else {
                        val firmware = viewModel.deviceConnection?.getDeviceFirmware()
                        if (firmware != null) {
                            try {
                                channel.trySend(firmware)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                }}}
            }
        }
        return Unit
    }

}
