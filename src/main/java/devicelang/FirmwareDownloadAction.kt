package devicelang

import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceParams
import com.gardaria.core.data.model.FirmwareSlot
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getAsObservableDevice
import com.gardaria.transport.firmware.core.FirmwareConnectionUpdater
import com.gardaria.transport.firmware.core.FirmwareError
import com.gardaria.transport.firmware.core.FirmwareState
import com.gardaria.transport.firmware.core.FirmwareUrlUpdater
import com.gardaria.transport.firmware.core.parseFirmwareData

/**
 * Prepares a firmware updater for the device's language slot from the file at s. On a download or
 * size failure it emits FAILED_TO_DOWNLOAD and sets no updater.
 */
class FirmwareDownloadAction(
    private val model: DeviceLangViewModel,
    s: String) {

    private val s:String


    init {
        this.s = s
    }
    public suspend operator fun invoke() {
        // Closes any earlier updater first, so a call that returns early leaves none active.
        model.closeUpdater()
        // If the item, device, params or slot list is missing, the call ends silently and emits
        // nothing.
        val deviceItem: UserDeviceItem = model.userDeviceItem.value ?: return
        val device: Device = deviceItem.device ?: return
        val deviceParams: DeviceParams = device.params ?: return
        val firmwareSlots: List<FirmwareSlot?> = deviceParams.firmwareSlots ?: return

        var index: Int = firmwareSlots.indexOfFirst { it?.type == FirmwareType.lang }

        // No language slot yet: target the slot after the last one.
        if (index == -1) {
            // With three slots (indexes 0..2) and no lang slot, index becomes 3.
            index = firmwareSlots.lastIndex + 1
        }
        if (device.params?.firmwareUrl == true) {
            // A size that is missing or throws counts as 0, and 0 is reported as a download error.
            val bytes: Int = try {
                model.apiService.getFileSize(s)?.toInt() ?: 0
            } catch (e: Exception) {
                0
            }
            if (bytes <= 0){
                model._firmwareFlow.emit(FirmwareState.error(FirmwareError.FAILED_TO_DOWNLOAD))
            } else {
                // toByte keeps only the low 8 bits, so a slot index above 127 becomes negative.
                model.firmwareUpdater = FirmwareUrlUpdater(
                    device = deviceItem.getAsObservableDevice(),
                    targetSlot = index.toByte(),
                    url = s,
                    sizeFirmware = model.apiService.getFileSize(s)?.toInt() ?: 0,
                    onStateChange = { (model::updateFirmwareState)(it) }
                )
            }
        } else {
            // Any exception from the download or from parsing becomes null and is reported as a
            // download error.
            val bytes: ByteArray? = try {
                model.apiService.downloadZipFile(s)?.let { parseFirmwareData(it) }
            } catch (e: Exception) {
                null
            }
            if (bytes != null) {
                model.firmwareUpdater = FirmwareConnectionUpdater(
                    device = deviceItem.getAsObservableDevice(),
                    firmwareData = bytes,
                    targetSlot = index.toByte(),
                    onStateChange = { (model::updateFirmwareState)(it) }
                )
            } else {
                model._firmwareFlow.emit(FirmwareState.error(FirmwareError.FAILED_TO_DOWNLOAD))
            }
        }
    }
}
