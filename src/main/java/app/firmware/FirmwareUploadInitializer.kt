/*
 * Sets up a firmware upload session for one device as soon as the object is constructed. It looks
 * up the user's device item by MAC and wraps it as an ObservableDevice. It then passes that
 * device, the slot, the file source and the callbacks for version, download and size to the shared
 * FirmwareViewModel. Nothing happens if the device item or its device is null. The view model is
 * initialized only once, so later constructions leave an existing session unchanged.
 */
package app.firmware

import android.net.Uri
import com.ixleto.iot.presentation.MainActivity
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.localize
import com.gardaria.core.ui.MainViewModel
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.firmware.core.FirmwareViewModel

class FirmwareUploadInitializer(
    private val slotId: Int?,
    private val uri: Uri?,
    private val url: String?,
    private val deviceManager: DeviceManager,
    private val deviceMac: String,
    private val firmwareViewModel: FirmwareViewModel,
    private val activity: MainActivity,
    private val mainViewModel: MainViewModel,
    private val apiService: ApiService,
    private val deviceFirmware: DeviceFirmware?,
) {
    // The screen only constructs it inside LaunchedEffect, so construction runs it.
    init { initialize() }

    fun initialize() {
        Log.d("FirmwareUploaderScreen", "init slotId=$slotId uri=$uri url=$url")

        val onDeviceReady: (UserDeviceItem) -> Unit = { deviceItem ->
            val device = deviceItem.device
            if (device != null) {
                val observableDevice = ObservableDevice(
                    mac = deviceItem.userDevice.mac,
                    type = device.type,
                    vendor = device.vendor,
                    token = deviceItem.userDevice.token
                )

                // A slot id above 127 wraps to a negative byte, so 200 becomes -56; a null slot
                // passes null both as the address and to getLatestFirmwareVersion.
                val versionSlotId = slotId?.toByte()

                // This is true only when params exist and the flag is true; null params count as
                // false.
                val isZip = device.params?.firmwareUrl == true

                if (!firmwareViewModel.isInitialized) {
                    firmwareViewModel.init(
                        context = activity.applicationContext,
                        device = observableDevice,
                        address = versionSlotId,
                        firmware = deviceFirmware,
                        isEspUpdater = isZip,
                        uri = uri,
                        firmwareUrl = url,
                        prepareMessage = device.messages?.get("firmware.prepare")?.localize(),
                        getLatestVersion = { d, _ -> mainViewModel.getLatestFirmwareVersion(d, versionSlotId) },
                        downloadFirmware = apiService::downloadZipFile,
                        getFirmwareSize = { apiService.getFileSize(it)?.toInt() }
                    )
                }
            }
        }

        deviceManager.getUserDeviceItem(deviceMac)?.let(onDeviceReady)
    }
}
