package com.ixleto.iot.presentation.device.firmware

import android.content.Context
import com.ixleto.iot.R
import com.gardaria.transport.firmware.ui.res.ConfiguratorResourcesData

/**
 * Supplies the configurator UI with the app's localized strings. Each getter looks up its string
 * from context on every read rather than caching it, so the text follows the context's
 * configuration at the time of reading. The context is held for as long as this object lives.
 */
class FirmwareResources(val context: Context) : ConfiguratorResourcesData() {
    override val topAppBarTitle: String
        get() = context.getString(R.string.firmware_update)
    override val firmwareUploading: String
        get() = context.getString(R.string.firmware_uploading)
    override val firmwareChecking: String
        get() = context.getString(R.string.firmware_checking)
    override val firmwareCompleted: String
        get() = context.getString(R.string.firmware_completed)
    override val firmwareLostConnection: String
        get() = context.getString(R.string.firmware_lost_connection)
    override val firmwareReconnecting: String
        get() = context.getString(R.string.firmware_reconnecting)
    override val firmwareFailedToCheck: String
        get() = context.getString(R.string.firmware_failed_to_check)
    override val firmwareFailedToDownload: String
        get() = context.getString(R.string.firmware_failed_to_download)
    override val firmwareFailedToUpload: String
        get() = context.getString(R.string.firmware_failed_to_upload)
    override val firmwareUpdateText: String
        get() = context.getString(R.string.firmware_update_text)
    override val waitingForConnection: String
        get() = context.getString(R.string.waiting_for_connection)
    override val noUpdatesFound: String
        get() = context.getString(R.string.no_updates_found)
    override val errorMessageLongFirmware: String
        get() = context.getString(R.string.error_message_long_firmware)
    override val next: String
        get() = context.getString(R.string.next)
    override val ok: String
        get() = context.getString(R.string.ok)
}
