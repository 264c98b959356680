/*
 * Supplies the user-facing text for a firmware configurator UI by overriding each getter of
 * ConfiguratorResourcesData with a lookup of a string resource through the held Context. Each
 * getter resolves its string when it is called rather than caching it, so the result follows that
 * Context's locale and configuration at call time.
 */
package com.ixleto.iot.presentation.device.firmware

import android.content.Context
import com.ixleto.iot.R
import com.gardaria.transport.firmware.ui.res.ConfiguratorResourcesData

/**
 * The Context stays referenced for as long as this instance is, whichever Context the caller
 * passes in.
 */
class FirmwareResources(val context: Context) : ConfiguratorResourcesData() {
    override fun getTopAppBarTitle(): String =
        context.getString(R.string.firmware_update)
    override fun getFirmwareUploading(): String =
        context.getString(R.string.firmware_uploading)
    override fun getFirmwareChecking(): String =
        context.getString(R.string.firmware_checking)
    override fun getFirmwareCompleted(): String =
        context.getString(R.string.firmware_completed)
    override fun getFirmwareLostConnection(): String =
        context.getString(R.string.firmware_lost_connection)
    override fun getFirmwareReconnecting(): String =
        context.getString(R.string.firmware_reconnecting)
    override fun getFirmwareFailedToCheck(): String =
        context.getString(R.string.firmware_failed_to_check)
    override fun getFirmwareFailedToDownload(): String =
        context.getString(R.string.firmware_failed_to_download)
    override fun getFirmwareFailedToUpload(): String =
        context.getString(R.string.firmware_failed_to_upload)
    override fun getFirmwareUpdateText(): String =
        context.getString(R.string.firmware_update_text)
    override fun getWaitingForConnection(): String =
        context.getString(R.string.waiting_for_connection)
    override fun getNoUpdatesFound(): String =
        context.getString(R.string.no_updates_found)
    override fun getErrorMessageLongFirmware(): String =
        context.getString(R.string.error_message_long_firmware)
    /**
     * These generic button labels are resolved the same way as the status texts above.
     */
    override fun getNext(): String =
        context.getString(R.string.next)
    override fun getOk(): String =
        context.getString(R.string.ok)
}
