/*
 * Runs a firmware update for one device. init picks a source (a local Uri, a firmware URL, or a
 * latest-version lookup) and stores the matching start step in actionStartUpdate. It then either
 * runs that step at once or, when a prepare message is set, publishes the prepare state and waits
 * for the caller to invoke it. Each load path fetches or reads the image, checks isCanceled after
 * the slow step, and then creates a FirmwareConnectionUpdater or FirmwareUrlUpdater whose
 * callbacks write into firmwareFlow and fwChunkSize. cancel sets the flag, stops the current
 * updater and publishes a lost-connection error.
 */
package com.gardaria.transport.firmware.core

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.ObservableDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * Drives a firmware update of a device and publishes its state and chunk size.
 */
@Keep
class FirmwareViewModel : ViewModel() {

    /**
     * Set only by cancel and never cleared, so once true every load path of this instance returns
     * before creating an updater.
     */
    @Keep
    private var isCanceled: Boolean = false

    @Keep
    var isInitialized: Boolean = false
        private set

    @Keep
    var prepareMessage: String? = null
        private set

    /**
     * Holds the most recently created updater so that cancel can stop it.
     */
    @Keep
    private var updateManager: FirmwareUpdater? = null

    @Keep
    private val _firmwareFlow = MutableStateFlow<FirmwareState>(FirmwareState.checking)

    @Keep
    val firmwareFlow: StateFlow<FirmwareState> = _firmwareFlow

    /**
     * The deferred start step chosen by init or, after a version lookup, by checkLatest; it does
     * nothing until one of them sets it, and callers run it when a prepared update is confirmed.
     */
    @Keep
    var actionStartUpdate: () -> Unit = {}
        private set

    /**
     * Starts at 1024 and is overwritten with each new updater's starting chunk size and with sizes
     * the updater reports through its callback.
     */
    @Keep
    private val _fwChunkSize = MutableStateFlow(1024)

    @Keep
    val fwChunkSize: StateFlow<Int> = _fwChunkSize

    /**
     * Chooses how the update is started: from a local file, from a firmware URL,
     * or after checking for the latest version.
     */
    @Keep
    fun init(
        context: Context,
        device: ObservableDevice,
        address: Byte? = null,
        firmware: DeviceFirmware?,
        isEspUpdater: Boolean,
        uri: Uri? = null,
        firmwareUrl: String? = null,
        prepareMessage: String? = null,
        getLatestVersion: suspend (ObservableDevice, DeviceFirmware?) -> FirmwareInfo?,
        downloadFirmware: suspend (String) -> ByteArray?,
        getFirmwareSize: suspend (String) -> Int?
    ) {

        this.isInitialized = true
        this.prepareMessage = prepareMessage
        val hasPrepareMessage = !prepareMessage.isNullOrEmpty()

        // A Uri takes priority over any URL; a URL goes to the size-only FirmwareUrlUpdater path
        // only for the ESP updater, and otherwise it is downloaded in full.
        if (uri != null) {
            actionStartUpdate = { loadFromUri(context, device, address, uri) }
        } else if (firmwareUrl != null && isEspUpdater) {
            actionStartUpdate = { loadFromFirmwareUrl(device, address, firmwareUrl, getFirmwareSize) }
        } else {
            // With no URL at all, the version lookup starts at once even when a prepare message is
            // set; checkLatest applies the prepare wait itself, so init returns here.
            if (firmwareUrl == null) {
                checkLatest(
                    device,
                    address,
                    isEspUpdater,
                    hasPrepareMessage,
                    getLatestVersion,
                    downloadFirmware,
                    firmware
                )
                return
            }
            actionStartUpdate = { loadFromRemote(device, address, firmwareUrl, downloadFirmware) }
        }

        // With a prepare message the update waits until the user starts it.
        if (hasPrepareMessage) {
            _firmwareFlow.value = FirmwareState.prepare
            return
        }

        actionStartUpdate()
    }

    @Keep
    private fun checkLatest(
        device: ObservableDevice,
        address: Byte? = null,
        isEspUpdater: Boolean,
        hasPrepareMessage: Boolean,
        getLatestVersion: suspend (ObservableDevice, DeviceFirmware?) -> FirmwareInfo?,
        downloadFirmware: suspend (String) -> ByteArray?,
        firmware: DeviceFirmware?
    ): Job {

        // Runs on the IO dispatcher; a null lookup result or a cancel during the lookup ends the
        // coroutine without touching firmwareFlow.
        return viewModelScope.launch(Dispatchers.IO) {
            val firmwareInfo = getLatestVersion(device, firmware)
            if (isCanceled || firmwareInfo == null) {
                return@launch
            }

            // local is true for any non-ESP device, which then gets a FirmwareConnectionUpdater
            // with the downloaded image; the ESP updater instead gets the URL and size.
            actionStartUpdate = {
                startUpdate(device, address, firmwareInfo, !isEspUpdater, downloadFirmware)
            }

            if (hasPrepareMessage) {
                _firmwareFlow.value = FirmwareState.prepare
                return@launch
            }

            actionStartUpdate()
        }
    }

    @Keep
    fun initUrlUpdater(
        device: ObservableDevice,
        address: Byte? = null,
        firmwareUrl: String,
        firmwareSize: Int
    ) {
        // Passes the URL and size rather than image bytes; the two lambdas let the updater publish
        // state and chunk-size changes into this view model's flows.
        val updater = FirmwareUrlUpdater(
            device,
            address,
            firmwareUrl,
            firmwareSize,
            { _firmwareFlow.value = it },
            { _fwChunkSize.value = it }
        )
        this.updateManager = updater
        // Seeds the flow with the updater's starting chunk size so observers see it before any
        // callback fires.
        _fwChunkSize.value = updater.fwChunkSize
    }

    @Keep
    private fun loadFromFirmwareUrl(
        device: ObservableDevice,
        address: Byte? = null,
        firmwareUrl: String,
        getFirmwareSize: suspend (String) -> Int?
    ): Job {
        // Only the size is fetched here; a null size becomes FAILED_TO_DOWNLOAD, while a cancel
        // during the request exits without publishing, leaving cancel's error in place.
        return viewModelScope.launch(Dispatchers.IO) {
            val firmwareSize = getFirmwareSize(firmwareUrl)
            if (isCanceled) {
                return@launch
            }
            if (firmwareSize == null) {
                _firmwareFlow.value = FirmwareState.error(FirmwareError.FAILED_TO_DOWNLOAD)
                return@launch
            }
            initUrlUpdater(device, address, firmwareUrl, firmwareSize)
        }
    }

    @Keep
    fun loadFromRemote(
        device: ObservableDevice,
        address: Byte? = null,
        firmwareUrl: String,
        downloadFirmware: suspend (String) -> ByteArray?
    ): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // A null from either the download or the zip parse is reported as FAILED_TO_DOWNLOAD.
            val firmwareData = downloadFirmware(firmwareUrl)?.parseFirmwareData()
            if (isCanceled) {
                return@launch
            }
            if (firmwareData == null) {
                _firmwareFlow.value = FirmwareState.error(FirmwareError.FAILED_TO_DOWNLOAD)
                return@launch
            }
            val updater = FirmwareConnectionUpdater(
                device,
                firmwareData,
                address,
                { _firmwareFlow.value = it },
                { _fwChunkSize.value = it }
            )
            // The qualified this is needed because inside launch the receiver is the
            // CoroutineScope.
            this@FirmwareViewModel.updateManager = updater
            _fwChunkSize.value = updater.fwChunkSize
        }
    }

    @Keep
    private fun loadFromUri(context: Context, device: ObservableDevice, address: Byte? = null, uri: Uri) {
        Log.d(TAG, "loadFromUri()")
        // Unlike the other load paths this runs on the calling thread, reading the whole file
        // synchronously when actionStartUpdate is invoked.
        val firmwareData = uri.parseFirmwareLocalFile(context)
        if (isCanceled) {
            return
        }
        if (firmwareData == null) {
            _firmwareFlow.value = FirmwareState.error(FirmwareError.FAILED_TO_DOWNLOAD)
            return
        }
        val updater = FirmwareConnectionUpdater(
            device,
            firmwareData,
            address,
            { _firmwareFlow.value = it },
            { _fwChunkSize.value = it }
        )
        this.updateManager = updater
        _fwChunkSize.value = updater.fwChunkSize
    }

    @Keep
    fun startUpdate(
        device: ObservableDevice,
        address: Byte? = null,
        firmwareInfo: FirmwareInfo,
        local: Boolean,
        downloadFirmware: suspend (String) -> ByteArray?
    ): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // The raw bytes are kept alongside the parsed image because the URL updater is given
            // the size of the downloaded data, not of the extracted .bin.
            val rawData = downloadFirmware(firmwareInfo.path)
            val firmwareData = rawData?.parseFirmwareData()
            if (isCanceled) {
                return@launch
            }
            if (firmwareData == null) {
                _firmwareFlow.value = FirmwareState.error(FirmwareError.FAILED_TO_DOWNLOAD)
                return@launch
            }
            if (local) {
                val updater = FirmwareConnectionUpdater(
                    device,
                    firmwareData,
                    address,
                    { _firmwareFlow.value = it },
                    { _fwChunkSize.value = it }
                )
                this@FirmwareViewModel.updateManager = updater
                _fwChunkSize.value = updater.fwChunkSize
            } else {
                // rawData cannot be null here because firmwareData was derived from it and is
                // non-null.
                initUrlUpdater(device, address, firmwareInfo.path, rawData!!.size)
            }
        }
    }

    @Keep
    fun cancel() {

        // Setting the flag makes any load still in flight return without creating an updater; the
        // error state is published even if no update had started.
        this.isCanceled = true
        this.updateManager?.cancel()
        this._firmwareFlow.value = FirmwareState.error(FirmwareError.LOST_CONNECTION)
    }

    companion object {
        /**
         * javaClass here is the companion's class, so its enclosing class yields
         * "FirmwareViewModel"; the fallback applies only if there is none.
         */
        val TAG: String = javaClass.enclosingClass?.simpleName ?: "TAG"
    }
}

/**
 * Extracts the first `.bin` file from a zip archive; falls back to the data itself
 * when no such file is found.
 */
@Keep
fun ByteArray.parseFirmwareData(): ByteArray? {
    // Stays null until a .bin entry is chosen, so the catch block returns null for failures raised
    // while unzipping.
    var firmwareData: ByteArray? = null
    try {
        Log.d(FirmwareViewModel.TAG, "Archive size: $size")
        // HashMap does not keep entry order, so with several .bin entries the one picked depends
        // on hashing, not on their position in the archive.
        val files = HashMap<String, ByteArray>()
        val zipStream = ZipInputStream(ByteArrayInputStream(this))
        var entry = zipStream.nextEntry
        while (entry != null) {
            if (!entry.isDirectory) {
                val name = entry.name
                // Uses the entry size in the local header. With -1 (unknown size), the entry is
                // read to its end instead.
                val entrySize = entry.size.toInt()
                val buffer = if (entrySize < 0) zipStream.readBytes() else ByteArray(entrySize)
                var offset = 0
                // read may return fewer bytes than asked, hence the loop; it is skipped when
                // entrySize is -1, since offset 0 is not below it.
                while (offset < entrySize) {
                    val read = zipStream.read(buffer, offset, entrySize - offset)
                    // A negative read means the entry ended before its declared size.
                    if (read < 0) {
                        throw IOException()
                    }
                    offset += read
                }
                Log.d(FirmwareViewModel.TAG, "Unarchived file=$name has size=$entrySize bytes.")
                files[name] = buffer
            }
            entry = zipStream.nextEntry
        }
        zipStream.close()
        for (name in files.keys) {
            // The match is case-sensitive, so a name such as FW.BIN is not picked.
            if (name.endsWith(".bin", false)) {
                firmwareData = files[name]!!
                break
            }
        }
        // Example: a 5000-byte input without a .bin entry is returned as is, while an empty input
        // returns null.
        if (firmwareData == null && size != 0) {
            return this
        }
        Log.d(FirmwareViewModel.TAG, "Failed to download firmware")
        return firmwareData
    } catch (e: Exception) {
        e.printStackTrace()
        return firmwareData
    }
}

@Keep
fun Uri.parseFirmwareLocalFile(context: Context): ByteArray? {
    try {
        // Only IOException is caught; any other exception from the resolver reaches the caller.
        val stream: InputStream? = context.contentResolver?.openInputStream(this)
        if (stream == null) {
            Log.e(FirmwareViewModel.TAG, "input == null")
            return null
        }
        val firmwareData = stream.readBytes()
        stream.close()
        return firmwareData
    } catch (e: IOException) {
        Log.e(FirmwareViewModel.TAG, "Failed to read from stream", e)
        return null
    }
}
