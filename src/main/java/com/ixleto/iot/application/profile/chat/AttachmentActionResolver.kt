/*
 * Decides what a tapped chat attachment should lead to, and emits that choice as a FileAction on
 * the view model's attachmentFile flow. An attachment that carries a firmware MAC, or a list of
 * firmware device types, is matched against the user's devices from the device manager. Any other
 * attachment is looked up in the chat cache by name. A cached file is opened unless its MIME type
 * is octet-stream or zip, in which case it is offered for saving; a file not in the cache is
 * downloaded and then opened. resolve suspends on each emit, so it must run inside a coroutine.
 */
package com.ixleto.iot.application.profile.chat

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Attachment
import com.gardaria.core.data.model.HttpProgress
import com.gardaria.core.utils.FileUtils
import com.gardaria.core.utils.cache.ChatCacheManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AttachmentActionResolver(
    private val model: ChatViewModel,
    private val attachment: Attachment,
    private val flow: MutableStateFlow<HttpProgress>
) {
    suspend fun resolve() {
        // Without a URL nothing is emitted, even when a file with this name already sits in the
        // cache.
        val url = attachment.url ?: return
        val slotId = attachment.slotId
        val name = attachment.name
        val devicesFirmware = mutableListOf<UserDevice>()

        when {
            // A MAC match takes precedence: when fwMac is set, fwDevices is never looked at.
            attachment.fwMac != null -> {
                for ((_, u) in model.deviceManager.getUserDeviceItems().entries) {
                    if (u.userDevice.mac == attachment.fwMac) {
                        devicesFirmware += u.userDevice
                    }
                }
                if (devicesFirmware.isNotEmpty()) {
                    // If several device items share the MAC, only the first is used, and no slotId
                    // is passed on in this branch.
                    model.attachmentFile.emit(FileAction.Firmware(devicesFirmware[0], url))
                } else {
                    model.attachmentFile.emit(FileAction.NoDeviceDialog(url, name, flow))
                }
            }
            attachment.fwDevices != null -> {
                for (type in attachment.fwDevices!!) {
                    for ((_, u) in model.deviceManager.getUserDeviceItems().entries) {
                        // type.type is converted with toInt before it is compared with the
                        // device's type. A device that matches two listed types is added twice,
                        // which can push the count below above one.
                        if (u.userDevice.type == type.type.toInt()) {
                            devicesFirmware += u.userDevice
                        }
                    }
                }
                // With 0 matches the user is told no device fits, with 1 the firmware action goes
                // out with the slot, and with 2 or more a picker is shown. A device picked there
                // is emitted through FirmwareActionEmitter, which passes no slotId.
                when (devicesFirmware.size) {
                    0 -> model.attachmentFile.emit(FileAction.NoDeviceDialog(url, name, flow))
                    1 -> model.attachmentFile.emit(
                        FileAction.Firmware(
                            devicesFirmware.first(),
                            url,
                            slotId
                        )
                    )
                    else -> model.attachmentFile.emit(
                        FileAction.ShowBottomSheet(
                            devicesFirmware
                        ) { device ->
                            model.viewModelScope.launch { FirmwareActionEmitter(model, device, url).emit() }
                        }
                    )
                }
            }
            else -> {
                // The cache lookup uses only the attachment name.
                val cachedFile = ChatCacheManager.getFileFromCache(model.context, name)
                // getMimeType is called twice on the same URI. A null MIME type differs from both
                // strings, so such a file is opened rather than saved.
                if (cachedFile != null && (FileUtils.getMimeType(Uri.fromFile(cachedFile), model.context) != "application/octet-stream"
                            && FileUtils.getMimeType(Uri.fromFile(cachedFile), model.context) != "application/zip")
                ) {
                    model.attachmentFile.emit(FileAction.Open(cachedFile))
                } else if (cachedFile != null) {
                    model.attachmentFile.emit(FileAction.Save(cachedFile))
                } else {
                    // Passing true makes downloadFile emit Open once the file is stored.
                    model.downloadFile(url, name, flow, true)
                }
            }
        }
    }
}
