/*
 * Manages one device's RTMP video stream for a screen. init, which takes effect only once, stores
 * the device item and command sender and starts a main-looper Handler loop that sends a video ping
 * immediately and then every 5 seconds. startStream and stopStream open or close the RTMPStream on
 * the IO dispatcher, using a URL built from the configured stream domain, the device's vendor and
 * type, and its token in hex. The stream's sink drives isConnected, and on error, when isStarted
 * is true, the stream is stopped and restarted after 2 seconds under the mutex. Clearing the view
 * model stops the ping loop and closes the stream.
 */
package com.ixleto.iot.application.device.videostream

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.commands.CmdVideoStreamPing
import com.gardaria.core.appConfig
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.presentation.rtmpview.RTMPSink
import com.gardaria.core.presentation.rtmpview.RTMPStream
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.commands.DeviceCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration.Companion.seconds

class VideoScreenViewModel : ViewModel() {
    /**
     * Later init calls return at once, so the first item and sender are kept and only one ping
     * loop ever runs.
     */
    private var isInitialized = false

    val mutex = Mutex()

    private var userDeviceItem: UserDeviceItem? = null

    /**
     * Assigned in init before the ping loop starts; reading it before init would throw because it
     * is lateinit.
     */
    lateinit var sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit

    private val _isConnected = mutableStateOf(false)
    val isConnected: State<Boolean> = _isConnected

    fun init(
        userDeviceItem: UserDeviceItem,
        sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit,
    ) {
        if (isInitialized) {
            return
        }
        isInitialized = true

        this.userDeviceItem = userDeviceItem
        this.sendCommands = sendCommands

        executeOnRepeat(5000L) { startPingingVideo() }
    }

    /** Starts the session with this device: commands go through its DeviceViewModel. */
    fun checkSyncleoSession(userDeviceItem: UserDeviceItem, deviceViewModel: DeviceViewModel) =
        init(userDeviceItem, deviceViewModel::sendCommands)

    /**
     * The repeat loop is stopped before the stream is closed, so no further ping is posted after
     * clearing.
     */
    override fun onCleared() {
        stopRepeat()
        internalStopStream()
        super.onCleared()
    }

    fun startStream() = viewModelScope.launch(Dispatchers.IO) { internalStartStream() }

    fun stopStream() = viewModelScope.launch(Dispatchers.IO) { internalStopStream() }

    private fun startPingingVideo() = viewModelScope.launch(Dispatchers.IO) {
        sendCommands(listOf(CmdVideoStreamPing()), null, true)
    }

    var isStarted = false
    /**
     * The mutex serializes reconnects, so errors arriving close together run their stop, wait and
     * start sequences one after another instead of interleaving.
     */
    private fun reconnect() {
        if (!isStarted) return
        viewModelScope.launch {
            mutex.withLock {
                internalStopStream()
                delay(2.seconds)
                internalStartStream()
            }
        }
    }

    fun internalStartStream() {
        // At most one stream exists at a time; starting also does nothing without an item or its
        // device.
        if (stream != null) return
        val item = userDeviceItem ?: return
        val device = item.device ?: return

        val url = appConfig.scopeConfig.stream?.urlDomain
        val vendor = device.vendor
        val productType = device.type
        // Each token byte becomes two lowercase hex digits via its unsigned value, e.g. -1 gives
        // "ff" and 10 gives "0a".
        val token = item.userDevice.token.joinToString("") { it.toUByte().toString(16).padStart(2, '0') }
        val streamUrl = "$url/$vendor/$productType" + "/$token"
        stream = RTMPStream(streamUrl, object : RTMPSink {
            override fun surface(): Surface? {
                Log.w(TAG, "surface")
                // Wraps the texture most recently passed to onSetTexture in a new Surface, or
                // returns null if none has been set yet.
                return surfaceTex?.let { Surface(it) }
            }

            override fun onPlayStart() {
                _isConnected.value = true
                Log.d(TAG, "onPlayStart")
            }

            override fun onConnected() {
                Log.d(TAG, "onConnected")
            }

            override fun onError(error: Exception) {
                _isConnected.value = false
                reconnect()
                Log.d(TAG, "onError: $error")
            }
        }).also { stream ->
            viewModelScope.launch { stream.start() }
        }
    }

    fun internalStopStream() {
        // Clearing the field lets the next start create a new stream instead of returning early.
        stream?.close()
        stream = null
    }

    var stream: RTMPStream? = null

    private var surfaceTex: SurfaceTexture? = null
    fun onSetTexture(surface: SurfaceTexture) {
        surfaceTex = surface
    }

    private var repeatHandler: Handler? = null

    /**
     * Any existing loop is cleared first, then the command is posted to run immediately and the
     * delayed chain is queued behind it.
     */
    private fun executeOnRepeat(delay: Long, command: () -> Unit) {
        stopRepeat()
        repeatHandler = Handler(Looper.getMainLooper())
        repeatHandler?.post(command)
        repeatHandler?.post { repeating(delay, command) }
    }


    /**
     * Each run reschedules itself after the delay; the chain ends once stopRepeat removes pending
     * callbacks and nulls the handler.
     */
    private fun repeating(delay: Long, action: () -> Unit): Boolean? =
        repeatHandler?.postDelayed({
            action()
            repeating(delay, action)
        }, delay)

    private fun stopRepeat() {
        repeatHandler?.removeCallbacksAndMessages(null)
        repeatHandler = null
    }


    companion object {
        /**
         * Resolves to the enclosing class's simple name, falling back to "TAG" if there is no
         * enclosing class.
         */
        val TAG: String = this::class.java.enclosingClass?.simpleName ?: "TAG"
    }
}
