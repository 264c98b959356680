/*
 * Emits a firmware FileAction, without a slotId, for a device picked from the bottom sheet.
 */
package com.ixleto.iot.application.profile.chat

import com.gardaria.core.data.db.entity.UserDevice

class FirmwareActionEmitter(
    private val model: ChatViewModel,
    private val device: UserDevice,
    private val url: String
) {
    suspend fun emit() {
        model.attachmentFile.emit(FileAction.Firmware(device, url))
    }
}
