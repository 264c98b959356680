/*
 * Handles the download of a language package to a device and the choice of its active language.
 * langSetup mirrors the "DeviceLang" entry of the device state. langDownloadTask first waits for a
 * ready connection. downloadLang then builds either a URL-based or a byte-based firmware updater
 * aimed at the language slot. That updater reports progress through updateFirmwareState into
 * firmwareFlow. closeUpdater and cancelDownload cancel the updater and clear the flow, and
 * selectLang sends the chosen language as a device command.
 */
package com.ixleto.iot.application.device.settings.voice

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.commands.CmdLang
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.asObservableDevice
import com.gardaria.core.domain.device.state.DeviceLangSetup
import com.gardaria.core.vm.GenericDevVMFactory
import com.gardaria.transport.ble.base.BleTransport
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.firmware.core.FirmwareConnectionUpdater
import com.gardaria.transport.firmware.core.FirmwareError
import com.gardaria.transport.firmware.core.FirmwareState
import com.gardaria.transport.firmware.core.FirmwareUpdater
import com.gardaria.transport.firmware.core.FirmwareUrlUpdater
import com.gardaria.transport.firmware.core.parseFirmwareData
import com.gardaria.transport.udp.base.UdpTransport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DeviceLangViewModel(
    val apiService: ApiService,
    private val deviceManager: DeviceManager,
    val deviceStateLive: LiveData<DeviceState?>,
    val userDeviceItem: LiveData<UserDeviceItem?>,
    val sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit,
) : ViewModel() {

    interface Factory : GenericDevVMFactory<DeviceLangViewModel>

    /**
     * distinctUntilChanged stops re-emission when other parts of the device state change but the
     * language setup compares equal.
     */
    val langSetup: StateFlow<DeviceLangSetup?> = deviceStateLive.asFlow()
        .map { it?.get("DeviceLang") as? DeviceLangSetup }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Within this class it is set only by downloadLang, and updateFirmwareState uses its presence
     * and cancel state to decide whether a state is kept.
     */
    var firmwareUpdater: FirmwareUpdater? = null

    /**
     * The updater is canceled before its reference is dropped. Once the reference is null, any
     * late state from the canceled updater is ignored by updateFirmwareState, so the flow stays
     * cleared.
     */
    fun closeUpdater() {
        firmwareUpdater?.cancel()
        firmwareUpdater = null
        _firmwareFlow.value = null
    }

    // When no ready connection exists, optionally waits and tries once more
    private suspend fun getOrCreateFwConnection(waitIfNone: Boolean): DeviceConnection? {
        val userDeviceItem = userDeviceItem.value ?: return null
        val userDevice = userDeviceItem.userDevice ?: return null

        // A connection is asked for over UDP or BLE. One that exists but is not READY counts as
        // none.
        deviceManager.getConnection(
            macAddress = userDevice.mac,
            deviceToken = userDevice.deviceToken,
            deviceTransports = listOf(UdpTransport::class.java, BleTransport::class.java),
            createStrongCommunication = true
        )?.also { connection ->
            if (connection.connectionState == DeviceConnectionState.READY)
                // A non-local return from the also lambda ends getOrCreateFwConnection with the
                // ready connection.
                return connection
        }
        if (!waitIfNone) return null
        delay(5_000)
        // The recursive call passes false, so there are at most two lookups about five seconds
        // apart.
        return getOrCreateFwConnection(false)
    }

    /**
     * Can take about five seconds when the first lookup finds no ready connection.
     */
    suspend fun canStartDownloadLang(): Boolean =
        getOrCreateFwConnection(true) != null

    val _firmwareFlow = MutableStateFlow<FirmwareState?>(null)
    val firmwareFlow: StateFlow<FirmwareState?> = _firmwareFlow

    /**
     * A state reaches firmwareFlow only while an updater is set and not canceled, so states that
     * arrive before an updater is set, or after it is canceled, are dropped.
     */
    fun updateFirmwareState(state: FirmwareState) {
        val updater = firmwareUpdater
        if (updater != null && !updater.isCanceled) {
            _firmwareFlow.value = state
        }
    }

    /**
     * Waits for a ready connection, shown in [state] as connecting (or failed when none comes),
     * then downloads the language package from [url].
     */
    suspend fun langDownloadTask(state: MutableState<FirmwareState?>, url: String) {
        // The caller's state shows connecting while the wait runs.
        state.value = FirmwareState.connecting
        if (!canStartDownloadLang()) {
            state.value = FirmwareState.error(FirmwareError.LOST_CONNECTION)
            return
        }
        // Cleared before downloading; download failures from here on are emitted to firmwareFlow,
        // not to state.
        state.value = null
        downloadLang(url)
    }

    /**
     * Prepares a firmware updater for the device's language slot from the file at url. On a
     * download or size failure it emits FAILED_TO_DOWNLOAD and sets no updater.
     */
    suspend fun downloadLang(url: String) {
        // Any previous updater is canceled first. A failed attempt therefore leaves no updater,
        // and firmwareFlow holds null on an early return or the error otherwise.
        closeUpdater()
        val deviceItem = userDeviceItem.value ?: return
        val device = deviceItem.device
        val firmwareSlots = device.params?.firmwareSlots ?: return
        // No language slot yet: target the slot after the last one.
        val index = firmwareSlots.indexOfFirst { it.type == FirmwareType.lang }.takeIf { it != -1 }
            ?: (firmwareSlots.lastIndex + 1)
        // When params report firmwareUrl, only the file size is fetched here and the URL is handed
        // to FirmwareUrlUpdater. Otherwise the whole zip is downloaded and parsed here.
        if (device.params?.firmwareUrl == true) {
            val size = try {
                // A null size, a failed request and a non-positive value all end as
                // FAILED_TO_DOWNLOAD.
                apiService.getFileSize(url)?.toInt() ?: 0
            } catch (e: Exception) {
                0
            }
            if (size <= 0) {
                _firmwareFlow.emit(FirmwareState.error(FirmwareError.FAILED_TO_DOWNLOAD))
            } else {
                firmwareUpdater = FirmwareUrlUpdater(
                    deviceItem.asObservableDevice, index.toByte(), url, size, ::updateFirmwareState
                )
            }
        } else {
            // Any exception from the download or from parsing is reported as a download error.
            val bytes = try {
                apiService.downloadZipFile(url)?.parseFirmwareData()
            } catch (e: Exception) {
                null
            }
            if (bytes != null) {
                firmwareUpdater = FirmwareConnectionUpdater(
                    deviceItem.asObservableDevice, bytes, index.toByte(), ::updateFirmwareState
                )
            } else {
                _firmwareFlow.emit(FirmwareState.error(FirmwareError.FAILED_TO_DOWNLOAD))
            }
        }
    }

    fun cancelDownload() {
        closeUpdater()
    }

    /**
     * Returns the launched Job without waiting. langSetup shows the new language only once a later
     * device state carries it.
     */
    fun selectLang(id: Short, nLangs: Short) = viewModelScope.launch(Dispatchers.IO) {
        sendCommands(listOf(CmdLang.selectLang(id, nLangs)), null, true)
    }
}
