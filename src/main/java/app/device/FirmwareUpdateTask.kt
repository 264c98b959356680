/*
 * Opens a connection to a stored device and passes it to the view model's firmware update. run
 * asks the device manager for a connection over UDP or BLE, using the device's MAC address and
 * token, with blocking and autoConnect set. It then reads the firmware reported by that connection
 * and calls updateFirmware with the connection, that firmware and every constructor argument.
 */
package app.device

import android.content.Context
import android.net.Uri
import androidx.lifecycle.u
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.transport.ble.base.BleTransport
import com.gardaria.transport.udp.base.UdpTransport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import td.k_2

class FirmwareUpdateTask(
    private val viewModel: DeviceViewModel,
    private val device: UserDevice,
    private val callback: k_2,
    private val uri: Uri,
    private val firmwareVersion: Int?,
    private val firmwareType: FirmwareType,
    private val forceUpdate: Boolean,
    private val lifecycle: u,
    private val context: Context,
    private val sourceName: String,
) {
    suspend fun run() {
        val connection = viewModel.deviceManager.getConnection(
            device.mac,
            device.deviceToken,
            blocking = true,
            connectTransports = listOf(UdpTransport.javaClass, BleTransport.javaClass),
            autoConnect = true,
        )
        // With no connection, the safe call gives null firmware, and updateFirmware receives both
        // nulls unchanged.
        val deviceFirmware = connection?.deviceFirmware
        // The connection is requested on the caller's dispatcher, and only updateFirmware runs on
        // Main, together with the lifecycle and context.
        withContext(Dispatchers.Main) {
            viewModel.updateFirmware(
                connection,
                callback,
                device,
                uri,
                firmwareVersion,
                deviceFirmware,
                firmwareType,
                forceUpdate,
                lifecycle,
                context,
                sourceName,
            )
        }
    }
}
