/*
 * Gets a UDP or BLE connection to a user device, then picks one of three outcomes on the main
 * thread. If the connection is READY, it calls sender.i with the firmware details and clears the
 * attachment file. If not, and waitForConnection is set, it shows a waiting dialog and calls
 * viewModel.connect under runWithLifecycle. Otherwise it clears the attachment file and shows a
 * Wi-Fi-connection-required message.
 */
package app.feedback

import android.content.Context
import androidx.lifecycle.u
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.gardaria.core.application.device.Dialog
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.ext.toUriOrNull
import com.gardaria.transport.ble.base.BleTransport
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.udp.base.UdpTransport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Vzaimodejstvie s ustrojstvom posle vybora firmware. Otkryvaet
 * transportnoe soedinenie i zapuskaet obnovlenie po mere dostupnosti.
 */
class FirmwareConnectTask(
    private val viewModel: ChatViewModel,
    private val device: UserDevice,
    private val sender: td.k_2,
    private val firmwareUrl: String,
    private val firmwareVersion: Int?,
    private val firmwareType: FirmwareType?,
    private val waitForConnection: Boolean,
    private val lifecycleOwner: u,
    private val context: Context,
) {
    suspend fun connect() {
        // The connection is requested with autoConnect and reconnect enabled and may come back
        // null.
        val connection = viewModel.deviceManager.getConnection(
            mac = device.mac,
            token = device.deviceToken,
            autoConnect = true,
            supportedDeviceTypes = listOf(UdpTransport.javaClass, BleTransport.javaClass),
            reconnect = true,
        )

        // The branches update the dialog flow and call sender, so they run on Main after the
        // connection lookup.
        withContext(Dispatchers.Main) {
            // A null connection fails this check the same way as one that is not READY.
            if (connection?.connectionState == DeviceConnectionState.READY) {
                sender.i(
                    device.mac,
                    null,
                    firmwareUrl.toUriOrNull(),
                    firmwareVersion,
                    null,
                    null,
                    firmwareType ?: FirmwareType.wifi,
                )
                viewModel.clearAttachmentFile()
            } else if (waitForConnection) {
                // The loading dialog stays in the dialog flow until something else replaces it.
                viewModel._dialogFlow.update {
                    Dialog.LoadingDialog(context.getString(R.string.waiting_for_connection))
                }

                // The retry gets the same device, firmware URL, sender and context, but
                // firmwareVersion and firmwareType are not passed on.
                viewModel.runWithLifecycle(lifecycleOwner) {
                    viewModel.connect(
                        lifecycleOwner = lifecycleOwner,
                        device = device,
                        fuUrl = firmwareUrl,
                        context = context,
                        sender = sender,
                    )
                }
            } else {
                // In this branch the attachment file is cleared before the message dialog replaces
                // the current dialog.
                viewModel.clearAttachmentFile()
                viewModel._dialogFlow.update {
                    Dialog.MessageDialog(
                        title = context.getString(R.string.wifi_connection_required_title),
                        message = context.getString(R.string.wifi_connection_required_message),
                    )
                }
            }
        }
    }
}
