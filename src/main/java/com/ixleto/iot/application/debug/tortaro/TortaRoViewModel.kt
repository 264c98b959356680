/*
 * Flashes firmware onto one observed device case by case: after an optional planned-start wait,
 * each case uploads one of the two picked files, waits for the upload to end, then polls the
 * device's reported version until it changes. Picking a file takes two calls, setUri and then
 * pickedFile, and setTestingObsDevice must also run before startTesting, which otherwise does
 * nothing. The updater's progress reaches runCase through _firmwareFlow. Each case adds one
 * TortaRoItem to firmwareCaseItems and log lines to messageList. getLogFile exports the results.
 */
package com.ixleto.iot.application.debug.tortaro

import android.annotation.SuppressLint
import android.app.Application
import android.net.Uri
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.TestingState
import com.gardaria.core.data.model.TortaRoConfig
import com.gardaria.core.data.model.TortaRoItem
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.firmware.core.FirmwareConnectionUpdater
import com.gardaria.transport.firmware.core.FirmwareState
import com.gardaria.transport.firmware.core.FirmwareStatus
import com.gardaria.transport.firmware.core.parseFirmwareLocalFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Service tool: flashes two firmware files onto one device by turns, [TortaRoConfig.count] times,
 * and records for each case whether the upload worked and the device came back online.
 */
class TortaRoViewModel(
    val deviceManager: DeviceManager,
    private val apiService: ApiService,
    @SuppressLint("StaticFieldLeak") private val context: Application
) : ViewModel() {

    enum class FileName { FIRST_FILE, SECOND_FILE }

    /**
     * Nullable: when null, pickedFile keeps it null and startTesting returns at once.
     */
    val firmwareConfig: MutableState<TortaRoConfig?> = mutableStateOf(TortaRoConfig())
    /**
     * Set to ACTIVE by startTesting and to COMPLETED when the loop ends, breaks or is stopped.
     */
    val testingState: MutableState<TestingState> = mutableStateOf(TestingState.INITIAL)
    val firmwareCaseItems: MutableState<List<TortaRoItem>> = mutableStateOf(emptyList())
    val messageList: MutableState<List<String>> = mutableStateOf(emptyList())
    // Milliseconds left before the next step starts; the screen counts it down.
    val delayMutableState: MutableLongState = mutableLongStateOf(0L)

    /**
     * Holds the state the current updater last reported; runCase waits on it.
     */
    private val _firmwareFlow = MutableStateFlow(FirmwareState.checking)
    val firmwareFlow: StateFlow<FirmwareState> = _firmwareFlow.asStateFlow()

    /**
     * Mirror the URIs kept in firmwareConfig so the screen can observe them; the test loop reads
     * the config copies.
     */
    private val _firstFileUri = MutableStateFlow<Uri?>(null)
    val firstFileUri: StateFlow<Uri?> = _firstFileUri.asStateFlow()
    private val _secondFileUri = MutableStateFlow<Uri?>(null)
    val secondFileUri: StateFlow<Uri?> = _secondFileUri.asStateFlow()

    private var testingMac: String? = null
    private var testingDevice: Device? = null
    private var testingObsDevice: ObservableDevice? = null
    private var pickedUri: Uri? = null
    private var testJob: Job? = null
    private var updater: FirmwareConnectionUpdater? = null

    fun setTestingMac(mac: String) {
        testingMac = mac
    }

    fun setTestingDevice(device: Device?) {
        testingDevice = device
    }

    fun setTestingObsDevice(device: ObservableDevice) {
        testingObsDevice = device
    }

    /** The file the picker returned; [pickedFile] then says which of the two it is. */
    fun setUri(uri: Uri?) {
        pickedUri = uri
    }

    /**
     * Does nothing until setUri gave a non-null URI, and the same URI stays picked for later
     * calls.
     */
    fun pickedFile(file: FileName) {
        val uri = pickedUri ?: return
        when (file) {
            FileName.FIRST_FILE -> {
                _firstFileUri.value = uri
                firmwareConfig.value = firmwareConfig.value?.copy(firstFileUri = uri)
            }
            FileName.SECOND_FILE -> {
                _secondFileUri.value = uri
                firmwareConfig.value = firmwareConfig.value?.copy(secondFileUri = uri)
            }
        }
    }

    /**
     * Builds a new list so the state holder sees a changed value.
     */
    fun getLog(message: String) {
        messageList.value = messageList.value + message
    }

    /**
     * Returns without effect when the config, the observed device or the count is missing. A count
     * of 3 runs first, second, first, with an interval wait between cases but none after the last;
     * a count of 0 only waits for the planned start.
     */
    fun startTesting(mac: String) {
        val config = firmwareConfig.value ?: return
        val device = testingObsDevice ?: return
        val count = config.count ?: return
        testingMac = mac
        firmwareCaseItems.value = emptyList()
        messageList.value = emptyList()
        testingState.value = TestingState.ACTIVE
        testJob = viewModelScope.launch(Dispatchers.IO) {
            waitFor(config.plannedStart)
            for (case in 0 until count) {
                // Even cases flash the first file, odd cases the second.
                val uri = if (case % 2 == 0) config.firstFileUri else config.secondFileUri
                // A slot without a file ends the loop: with no second file and count 3, only case
                // 0 runs, and the state still becomes COMPLETED.
                firmwareCaseItems.value = firmwareCaseItems.value + runCase(mac, device, uri ?: break)
                // The interval is in seconds, so 30 waits 30000 ms.
                if (case < count - 1) waitFor(config.interval * 1000L)
            }
            testingState.value = TestingState.COMPLETED
        }
    }

    /**
     * If the job is cancelled during delay, the reset below is skipped, so stopTesting resets the
     * countdown itself.
     */
    private suspend fun waitFor(millis: Long) {
        delayMutableState.longValue = millis
        delay(millis)
        delayMutableState.longValue = 0L
    }

    private suspend fun runCase(mac: String, device: ObservableDevice, uri: Uri): TortaRoItem {
        val startTime = System.currentTimeMillis()
        // Read before the upload, so the later poll can tell when the version has changed.
        val oldFirmware = deviceManager.getDeviceFirmwareVersion(mac)
        val item = TortaRoItem(startTime = startTime, targetFirmware = uri, oldFirmware = oldFirmware)
        val data = uri.parseFirmwareLocalFile(context)
        // An unreadable file fails this case without touching the device; the loop goes on to the
        // next case.
        if (data == null) {
            getLog("failed to read $uri")
            return item.copy(testResult = TortaRoItem.TortaRoResult.FAILED, endTime = System.currentTimeMillis())
        }
        // Reset before each upload; otherwise first below would at once return the previous case's
        // COMPLETED state, which the StateFlow still holds.
        _firmwareFlow.value = FirmwareState.checking
        updater = FirmwareConnectionUpdater(device, data, null, { state: FirmwareState -> _firmwareFlow.value = state }, { _: Int -> })
        // Suspends until the updater reports COMPLETED or FAILED; progress states in between are
        // skipped.
        val final = _firmwareFlow.first { it.status == FirmwareStatus.COMPLETED || it.status == FirmwareStatus.FAILED }
        // Marks the end of the upload, not the moment the device came back.
        val endTime = System.currentTimeMillis()
        if (final.status == FirmwareStatus.FAILED) {
            getLog("case failed: ${final.error}")
            return item.copy(testResult = TortaRoItem.TortaRoResult.FAILED, endTime = endTime)
        }
        // The device has to report its new firmware within three minutes.
        getLog("timeoutStarted $ONLINE_TIMEOUT ms")
        // Polls once a second; a null or unchanged version keeps polling until ONLINE_TIMEOUT ends
        // the block with null.
        val newFirmware = withTimeoutOrNull(ONLINE_TIMEOUT) {
            var firmware = deviceManager.getDeviceFirmwareVersion(mac)
            while (firmware == null || firmware == oldFirmware) {
                delay(1000)
                firmware = deviceManager.getDeviceFirmwareVersion(mac)
            }
            firmware
        }
        if (newFirmware == null) {
            getLog("reconnect timeout")
            return item.copy(testResult = TortaRoItem.TortaRoResult.ONLINE_TIMEOUT, endTime = endTime)
        }
        // onlineTime is when the new version was first seen, so onlineTime minus endTime is the
        // reconnect time.
        return item.copy(
            testResult = TortaRoItem.TortaRoResult.OK,
            endTime = endTime,
            onlineTime = System.currentTimeMillis(),
            percentageCompleted = 100,
            newFirmware = newFirmware
        )
    }

    /**
     * Appends a CANCELLED item on every call, even when no test was running.
     */
    fun stopTesting() {
        testJob?.cancel()
        updater?.cancel()
        delayMutableState.longValue = 0L
        firmwareCaseItems.value = firmwareCaseItems.value +
            TortaRoItem(startTime = System.currentTimeMillis(), testResult = TortaRoItem.TortaRoResult.CANCELLED)
        testingState.value = TestingState.COMPLETED
    }

    /** Writes one line per case into the document the user created. */
    fun getLogFile(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            // Writes nothing when the resolver gives no stream; lines are numbered from 1, such as
            // "1. " plus the item's text.
            context.contentResolver.openOutputStream(uri)?.use { stream ->
                val text = firmwareCaseItems.value.mapIndexed { index, item -> "${index + 1}. $item" }.joinToString("\n")
                stream.write(text.toByteArray())
            }
        }
    }

    private companion object {
        const val ONLINE_TIMEOUT = 180000L
    }
}
