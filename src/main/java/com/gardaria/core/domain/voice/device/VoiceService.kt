/*
 * Keeps one BLE VoiceConnection per companion MAC. Connections are opened through TransportManager
 * in connectDevice and closed in disconnectDevice or onDestroy. Connection callbacks move their
 * work onto IO coroutines. Voice events from a remote (start, data, stop) are queued as lambdas on
 * an unlimited channel, and a single coroutine started in onCreate runs them in arrival order.
 * Recording state is guarded by recMutex, and stopRec launches recognition on the finished body.
 * updateState derives state from Bluetooth, the permission and READY connections, while spoken
 * replies can play on the phone through a static AudioTrack.
 */
package com.gardaria.core.domain.voice.device

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.gardaria.core.R
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.voice.VoiceRecRequestBody
import com.gardaria.core.domain.voice.control.VoiceManager
import com.gardaria.core.domain.voice.control.VoiceSseEvent
import com.gardaria.core.domain.voice.entity.CompanionDevice
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.base.BleTransport
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import com.gardaria.transport.ble.voice.VoiceConnection
import com.gardaria.transport.ble.voice.VoiceDataHandler
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.models.MacAddress
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * What the foreground notification shows about the companion devices.
 */
sealed class CompanionsServiceState {
    data object BtNotEnabled : CompanionsServiceState()
    data object NoPermissions : CompanionsServiceState()
    data object WaitingForConnection : CompanionsServiceState()
    /**
     * updateState builds this only with a non-empty list of companions whose connection is READY.
     */
    data class Connected(val connectedDevices: List<CompanionDevice>) : CompanionsServiceState()
}

/**
 * Foreground service that keeps the BLE voice remotes (companion devices from AppPreferences)
 * connected, records what they send and passes it to the cloud voice assistant.
 * Started by AppStartReceiver and VoiceServiceManager with ACTION_USER_DEVICES_CHANGED.
 */
class VoiceService : Hilt_VoiceService() {

    @Inject
    lateinit var voiceManager: VoiceManager

    /**
     * Read only by shouldPlayAppSound, which decides whether replies play on the phone.
     */
    @Inject
    lateinit var appDataStore: AppDataStore

    internal val mutex = Mutex()
    /**
     * Guards listening, recBody and recJob in startRec, onData and stopRec. isListening, clearRec
     * and cancelRecJob do not take it.
     */
    private val recMutex = Mutex()

    /**
     * updateState checks only these companions, so a connection whose MAC is missing here is never
     * reported as connected.
     */
    internal var companionDevices: Map<MacAddress, CompanionDevice> = mapOf()
    /**
     * Keyed by companion MAC. connectDevice adds an entry, while disconnectDevice and onDestroy
     * remove and close entries.
     */
    internal val connections = mutableMapOf<MacAddress, VoiceConnection>()

    /**
     * Stays WaitingForConnection until the first updateState call.
     */
    private val _state = MutableStateFlow<CompanionsServiceState>(CompanionsServiceState.WaitingForConnection)
    internal val state: StateFlow<CompanionsServiceState> = _state

    /**
     * Built in onCreate, so reading it earlier throws because it is lateinit.
     */
    lateinit var serviceNotificationBuilder: NotificationCompat.Builder

    /**
     * Created fresh by startRec, filled by onData, and handed to recognition by stopRec.
     */
    private var recBody: VoiceRecRequestBody? = null
    /**
     * While this job is active, startRec refuses to begin a new recording.
     */
    private var recJob: Job? = null
    /**
     * True from startRec until stopRec; onData drops audio whenever it is false.
     */
    private var listening = false
    /**
     * At most one player exists at a time, because stopAudio releases the old one before each new
     * clip or recording.
     */
    private var audioTrack: AudioTrack? = null
    /**
     * Being unlimited, the channel never makes trySend in the handler suspend or fail for lack of
     * room. Events therefore do not block the BLE callback.
     */
    private val voiceEvents = Channel<suspend () -> Unit>(Channel.UNLIMITED)

    private val connectionCallback = object : DeviceConnectionCallback {
        override fun onDeviceConnected(deviceConnection: DeviceConnection) {
            // Connections that are not voice connections are ignored.
            val connection = deviceConnection as? VoiceConnection ?: return
            lifecycleScope.launch(Dispatchers.IO) { handleConnectionOpened(connection) }
        }

        override fun onConnectionClosed(deviceConnection: DeviceConnection, error: DeviceConnectionError) {
            // The error is dropped, and only the connection goes on to the one-argument
            // onConnectionClosed.
            lifecycleScope.launch(Dispatchers.IO) { onConnectionClosed(deviceConnection) }
        }
    }

    private val voiceHandler = object : VoiceDataHandler {
        // Outgoing data is sent to the remote in chunks of MSBC_FRAME_SIZE, which is 60 bytes.
        override fun getTxChunkSize(connection: VoiceConnection): Int = MSBC_FRAME_SIZE

        override fun onStartRec(connection: VoiceConnection) {
            // This and the two handlers below only enqueue work, so start, data and stop run
            // strictly in the order the remote sent them.
            voiceEvents.trySend { startListenCoroutine(this@VoiceService, connection) }
        }

        override fun onStopRec(connection: VoiceConnection) {
            voiceEvents.trySend { stopRecCoroutine(this@VoiceService, connection) }
        }

        override fun onVoiceData(connection: VoiceConnection, data: ByteArray) {
            // The connection is not passed on, so onDataCoroutine does not know which remote the
            // data came from.
            voiceEvents.trySend { onDataCoroutine(this@VoiceService, data) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The builder must exist before startForeground, which needs a notification.
        serviceNotificationBuilder = createBaseNotificationBuilder(CHANNEL_ID).apply {
            setContentTitle("Waiting for connection")
            setSmallIcon(R.drawable.ic_bluetooth_disabled)
        }
        // Going foreground right after creation keeps the service alive while it waits for
        // remotes.
        startForeground(1, serviceNotificationBuilder.build())
        lifecycleScope.launch { observeState() }
        // Runs the queued events one at a time for the lifetime of lifecycleScope, which ends when
        // the service is destroyed.
        lifecycleScope.launch(Dispatchers.IO) { for (event in voiceEvents) event() }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The intent is only logged, so any start command, including a sticky restart with a null
        // intent, re-reads the companions.
        Log.d(TAG, "onStartCommand ${intent?.action}")
        lifecycleScope.launch(Dispatchers.IO) {
            handleCompanionDevicesChanged()
            // Nothing to keep connected: the service ends until companions are registered again.
            if (AppPreferences.getCompanionDevices(this@VoiceService).isEmpty()) stopSelf()
        }
        // START_STICKY lets the system restart the service after it is killed.
        return START_STICKY
    }

    override fun onDestroy() {
        // The callback and voice handler are removed before close, so these connections send no
        // further events to the service.
        connections.values.forEach {
            it.removeConnectionCallback(connectionCallback)
            it.removeVoiceHandler()
            it.close()
        }
        connections.clear()
        // Stops and releases any reply still playing.
        stopAudio()
        super.onDestroy()
    }

    internal fun canRun(): Boolean = isBluetoothEnabled() && hasPermissions()

    private fun isBluetoothEnabled(): Boolean =
        getSystemService(BluetoothManager::class.java)?.adapter?.isEnabled == true

    /**
     * Below Android 12 (S) there is no runtime BLUETOOTH_CONNECT permission, so it counts as
     * granted.
     */
    private fun hasPermissions(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED

    internal fun updateState() {
        // Bluetooth being off is reported before missing permissions. For example, with Bluetooth
        // on, the permission granted and two companions of which one is READY, the result is
        // Connected with that one companion.
        _state.value = when {
            !isBluetoothEnabled() -> CompanionsServiceState.BtNotEnabled
            !hasPermissions() -> CompanionsServiceState.NoPermissions
            else -> {
                val connected = companionDevices.values.filter {
                    connections[it.mac]?.connectionState == DeviceConnectionState.READY
                }
                if (connected.isEmpty()) CompanionsServiceState.WaitingForConnection
                else CompanionsServiceState.Connected(connected)
            }
        }
    }

    internal suspend fun connectDevice(device: CompanionDevice) = withContext(Dispatchers.IO) {
        // The stored vendor must equal a transport vendor's name exactly; otherwise nothing
        // connects.
        val vendor = BleTransport.getVendors().firstOrNull { it.name == device.vendor }
        if (vendor == null) {
            Log.d(TAG, "connectDevice - ${device.mac} - unknown vendor ${device.vendor}")
            return@withContext
        }
        // The discovered device is built from the stored companion data, without a scan.
        val discovered = BleDiscoveredDevice(device.mac, vendor, device.type, name = device.name)
        // A transport that returns a non-voice connection is treated as having no connection.
        val connection = TransportManager.createConnection(discovered, device.token) as? VoiceConnection
        if (connection == null) {
            Log.d(TAG, "connectDevice - ${device.mac} - no voice connection")
            return@withContext
        }
        // The connection is stored before init so that updateState can find it when the connected
        // callback arrives.
        connections[device.mac] = connection
        // The callback is added before init, so a connection made during init is not missed.
        connection.addConnectionCallback(connectionCallback)
        connection.init()
    }

    internal suspend fun disconnectDevice(device: CompanionDevice) = withContext(Dispatchers.IO) {
        // When the MAC has no connection, remove returns null and nothing is closed.
        connections.remove(device.mac)?.let {
            it.removeConnectionCallback(connectionCallback)
            it.removeVoiceHandler()
            it.close()
        }
        // Runs in both cases, so state is recomputed either way.
        handleCompanionDisconnected(device)
    }

    internal fun handleCompanionDisconnected(device: CompanionDevice) {
        Log.d(TAG, "handleCompanionDisconnected - ${device.mac}")
        updateState()
    }

    /**
     * The voice handler is attached only here, so a remote's audio reaches the service once its
     * connection has opened.
     */
    internal suspend fun handleDeviceConnected(connection: VoiceConnection) = withContext(Dispatchers.IO) {
        Log.d(TAG, "handleDeviceConnected - ${connection.device.macAddress}")
        connection.setVoiceHandler(voiceHandler)
        updateState()
    }

    // === Recording ===

    internal suspend fun startRec(): Boolean = recMutex.withLock {
        // A recording still being recognized keeps the device from starting a new one.
        if (listening || recJob?.isActive == true) return@withLock false
        // Starting a recording silences any reply that is still playing.
        stopAudio()
        recBody = VoiceRecRequestBody()
        listening = true
        true
    }

    internal suspend fun onData(audioData: ByteArray) = recMutex.withLock {
        // Audio outside a recording, or with no body, is dropped.
        if (listening) recBody?.writeData(audioData)
    }

    internal suspend fun stopRec(connection: DeviceConnection) = recMutex.withLock {
        if (!listening) return@withLock
        // listening is cleared first, so audio that arrives during recognition is dropped.
        listening = false
        val body = recBody ?: return@withLock
        // The body is captured locally, and recJob is set under the lock. startRec therefore sees
        // the job as active, and clearRec does not affect a recognition that is already running.
        recJob = lifecycleScope.launch(Dispatchers.IO) {
            handleVoiceRecCoroutine(body, this@VoiceService, connection)
        }
    }

    /**
     * Reads the flag without recMutex.
     */
    internal fun isListening(): Boolean = listening

    internal fun clearRec() {
        // Leaves listening and recJob as they are.
        recBody = null
    }

    internal fun cancelRecJob() {
        // Once the job is cancelled and cleared, startRec may begin a new recording.
        recJob?.cancel()
        recJob = null
    }

    // === Playback on the phone ===

    internal fun shouldPlayAppSound(): Boolean = appDataStore.enablePlayVoiceViaHeadphones.value

    internal fun playAppSound(event: VoiceSseEvent.Audio) {
        // Any earlier reply is stopped and released first, so only one clip plays.
        stopAudio()
        // WAV reply: 44-byte header, then 16 kHz mono 16-bit PCM.
        if (event.data.size <= WAV_HEADER_SIZE) return
        // For example, 32,044 bytes give 32,000 bytes of PCM, which is 16,000 samples or one
        // second.
        val pcm = event.data.copyOfRange(WAV_HEADER_SIZE, event.data.size)
        val track = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(16000)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build()
            )
            .setTransferMode(AudioTrack.MODE_STATIC)
            .setBufferSizeInBytes(pcm.size)
            .build()
        // A static track must be written before play is called.
        track.write(pcm, 0, pcm.size)
        track.play()
        // The track is kept so that stopAudio can later stop and release it.
        audioTrack = track
    }

    internal fun stopAudio() {
        audioTrack?.let {
            // stop can throw for a track in a bad state, and runCatching ensures release still
            // runs.
            runCatching { it.stop() }
            it.release()
        }
        audioTrack = null
    }

    fun createBaseNotificationBuilder(channelId: String): NotificationCompat.Builder {
        // Notification channels exist from Android 8 (O); creating one again with the same id does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(channelId, "Voice remote", NotificationManager.IMPORTANCE_LOW)
            )
        }
        // With no launch intent, the notification has no tap action.
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        val pendingIntent = launchIntent?.let {
            // Android 12 and later require a mutability flag on a PendingIntent.
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }
        return NotificationCompat.Builder(this, channelId)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
    }

    companion object {
        const val TAG = "VoiceService"
        /**
         * onStartCommand does not check the action, so this value only labels the intent.
         */
        const val ACTION_USER_DEVICES_CHANGED = "VOICE_USER_DEVICES_CHANGED"
        private const val CHANNEL_ID = "companion"
        /**
         * Length of the WAV header that playAppSound skips before the PCM data.
         */
        private const val WAV_HEADER_SIZE = 44
        private const val MSBC_FRAME_SIZE = 60
    }
}

/**
 * On-device recognition of a recording. The remotes send mSBC audio, which the platform recognizer
 * does not take, so no text is produced here and the recording goes to the cloud recognizer.
 */
internal suspend fun VoiceRecRequestBody.recognizeTextOrNull(context: Context): String? = null
