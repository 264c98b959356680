/*
 * Actions the chat asks the UI to take for an attachment: open or save a file, pick among several
 * devices, start a firmware update, or report that no matching device exists. ShowBottomSheet
 * carries a callback that receives the picked device.
 */
package com.ixleto.iot.application.profile.chat

import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.HttpProgress
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow

sealed class FileAction {
    data class Open(val file: File? = null) : FileAction()
    data class Save(val file: File? = null) : FileAction()
    data class ShowBottomSheet(
        val userDevices: List<UserDevice>,
        val callback: (UserDevice) -> Unit
    ) : FileAction()

    data class Firmware(val userDevice: UserDevice, val url: String, val slotId: String? = null) :
        FileAction()

    data class NoDeviceDialog(
        val url: String? = null,
        val filename: String? = null,
        val flow: MutableStateFlow<HttpProgress>? = null
    ) : FileAction()
}
