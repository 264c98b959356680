/*
 * Sends feedback together with a zipped log archive and a description of each of the user's
 * devices. It checks for content, takes and clears the pending attachments, and marks the network
 * state as Loading. It then builds one SyncleoDeviceConnection per user device and gets the log
 * zip bytes on the IO dispatcher. The attachment list gets an extra logs.zip entry, and the
 * feedback model and the bytes go to SuspendTask on IO.
 */
package app.feedback

import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.gardaria.core.data.model.Attachment
import com.gardaria.core.data.model.NetworkState
import com.gardaria.core.domain.support.models.SyncleoDeviceConnection
import com.gardaria.core.domain.support.models.SyncleoFeedback
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.core.models.DeviceToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.appwidget.SuspendTask

class FeedbackWithLogsSender(
    private val viewModel: ChatViewModel,
    private val text: String,
) {
    suspend fun send() {
        // Returns before any state is touched when the text is empty and no attachments are
        // pending.
        if (text.isNullOrEmpty() && viewModel._attachments.value.isEmpty()) return
        val attachments = viewModel.getAttachmentsList()
        viewModel.userAttachments = viewModel._attachments.value.toMutableList()
        if (text.isNullOrEmpty() && viewModel._attachments.value.isEmpty()) return
        viewModel._attachments.value = emptyList()
        val deviceDetails = mutableListOf<SyncleoDeviceConnection>()

        val deviceMap = viewModel.deviceManager.userDeviceItems
        viewModel._networkState.tryEmit(NetworkState.Loading)

        // With no user devices, deviceDetails stays empty and the feedback is still sent.
        if (deviceMap.isNotEmpty()) {
            deviceMap.forEach { entry ->
                val item = entry.value
                val userDevice = item.userDevice
                var profiles = ""
                // Discovered devices are matched to the user device by comparing the hex form of
                // their MAC with the stored mac string.
                val profileDetails = viewModel.deviceManager.discoveredDeviceItems.filter {
                    it.discoveredDevice.macAddress.asHex == userDevice.mac
                }
                // Each match adds "_" plus its transport name, so two matches with transports X
                // and Y give "_X_Y", and no match gives "".
                profileDetails.forEach { profileItem ->
                    profiles = "${profiles}_${DeviceUtils.getTransportName(profileItem.discoveredDevice)}"
                }
                deviceDetails.add(
                    SyncleoDeviceConnection(
                        macAddress = userDevice.mac,
                        vendor = userDevice.vendor,
                        deviceType = userDevice.type,
                        deviceToken = DeviceToken(userDevice.token).asHex,
                        name = userDevice.title.orEmpty(),
                        profile = profiles,
                        connectionCount = 1,
                        deviceVersion = viewModel.deviceManager.getDeviceFirmwareVersion(userDevice.mac).toString(),
                        source = "control",
                    ),
                )
            }
        }

        // Mode 1 makes AttachmentCollector return the log archive. The cast to ByteArray throws
        // ClassCastException if it returns anything else.
        val compressedBytes = withContext(Dispatchers.IO) {
            AttachmentCollector(viewModel, 1).collect() as ByteArray
        }

        // The logs entry records only the archive's byte count. The bytes themselves go to
        // SuspendTask separately.
        val mAttachments = attachments.toMutableList()
        mAttachments.add(
            Attachment(
                fileName = "logs.zip",
                mime = "application/zip",
                size = compressedBytes.size,
                isLogs = true,
            ),
        )
        val feedbackModel = SyncleoFeedback(text, null, deviceDetails, mAttachments)
        withContext(Dispatchers.IO) {
            SuspendTask(viewModel, feedbackModel, compressedBytes).run()
        }
    }
}
