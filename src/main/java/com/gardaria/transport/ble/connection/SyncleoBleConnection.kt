/*
 * Runs a BLE device connection that adds an elliptic-curve key exchange and an AES-encrypted token
 * check over an auth service, subscribes to the vendor control service once authorised, sends
 * encrypted Wi-Fi configuration and streams voice audio in both directions. initControlService
 * starts the chain: the device public key and the curve are read, and whichever arrives second
 * triggers exchangeKeys, which either validates a stored token or reports AUTH_REQUIRED so that
 * pair() can fetch one. GATT steps are appended to the shared operationsQueue, followed by a call
 * to nextOperation(). Read and write results come back through readCallbacks and writeCallbacks,
 * keyed by characteristic UUID. Outgoing voice is split into chunks held in playQueue and released
 * one per completed speech write, paced by chunkDuration and lastChunkTime under mutex.
 */
package com.gardaria.transport.ble.connection

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import androidx.annotation.Keep
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.commands.CmdBleWifiConfiguration
import com.gardaria.transport.ble.commands.asBleCommand
import com.gardaria.transport.ble.connection.gatt.GattCallback
import com.gardaria.transport.ble.connection.gatt.GattOperation
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import com.gardaria.transport.ble.discovery.BleDiscoveryManager
import com.gardaria.transport.ble.voice.MsbcData
import com.gardaria.transport.ble.voice.VoiceConnection
import com.gardaria.transport.ble.voice.VoiceDataHandler
import com.gardaria.transport.core.commands.CmdWifiConfiguration
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.core.utils.crypto.EllipticCurveCoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentLinkedQueue
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock

@SuppressLint("MissingPermission")
@Keep
class SyncleoBleConnection(
    context: Context,
    device: BleDiscoveredDevice,
    token: DeviceToken,
    val bondable: Boolean
) : BleConnection(context, device, token), VoiceConnection {

    /**
     * Set by exchangeKeys from the curve coder. pair() writes it to the device again and falls
     * back to an empty array when no key exchange has completed.
     */
    private var phonePublicKey: ByteArray? = null
    /**
     * Stored by handleDevicePublicReceived so that exchangeKeys can run later if the curve has not
     * been read yet.
     */
    private var devicePublicKey: ByteArray? = null
    /**
     * SHA-256 digest of the shared secret, so it is 32 bytes long; its two halves are copied into
     * encryptionInKey and encryptionOutKey.
     */
    private var sharedKey256: ByteArray? = null

    /**
     * Filled with the first 16 bytes of sharedKey256 and used as the AES-128 key in every cipher
     * in this class.
     */
    @JvmField
    val encryptionInKey: ByteArray = ByteArray(16)
    /**
     * Filled with the last 16 bytes of sharedKey256. It is used only as the CBC initialisation
     * vector, paired with encryptionInKey as the key, in encryptData, validateToken and the token
     * decryption in pair().
     */
    @JvmField
    val encryptionOutKey: ByteArray = ByteArray(16)

    /**
     * Set by handleCurveReceived; handleDevicePublicReceived starts exchangeKeys only once this is
     * non-zero.
     */
    private var curve = 0 // invalid value

    /**
     * Receives voice and button events and supplies the transmit chunk size. While it is null,
     * playSound uses a chunk size of 1 and incoming voice events are dropped.
     */
    @Keep
    private var voiceHandler: VoiceDataHandler? = null

    /**
     * Milliseconds of audio carried by one playback chunk, derived in playSound. It is zero while
     * nothing is playing, which makes nextChunk send without waiting.
     */
    @Keep
    var chunkDuration: Long = 0

    /**
     * Wall-clock time in milliseconds that the pacing schedule has reached. nextChunk advances it
     * by chunkDuration for each chunk sent and waits while it is ahead of the current time.
     */
    @Keep
    var lastChunkTime: Long = 0

    /**
     * Drops every pending playback chunk and resets pacing, so the next playSound starts a fresh
     * schedule. Writes already moved into operationsQueue are not removed.
     */
    @Keep
    fun clearPlayVoice() {
        playQueue.clear()
        lastChunkTime = 0
        chunkDuration = 0
    }

    /**
     * Speech writes waiting to be handed to operationsQueue one at a time. It is polled from
     * playback coroutines and cleared from other callers such as close() and the button handling.
     */
    @Keep
    val playQueue: ConcurrentLinkedQueue<GattOperation> = ConcurrentLinkedQueue()

    /**
     * Starts token retrieval after the key exchange has reported AUTH_REQUIRED. It writes the
     * phone public key, then reads the encrypted token, whose callback decrypts it and passes it
     * to validateToken. The isPairing flag stops a second call from queueing the same steps while
     * one is running.
     */
    override fun pair(selectedAuthType: String?) {
        super.pair(selectedAuthType)
        synchronized(lock) {
            if (connectionState == DeviceConnectionState.AUTH_REQUIRED && !isPairing) {
                Log.d(TAG, "pair()")
                isPairing = true
                operationsQueue.add(
                    GattOperation.writeOperation(
                        Auth.SYNCLEO_AUTH_SERVICE,
                        Auth.CHARACTERISTIC_PUBKEY1,
                        phonePublicKey ?: ByteArray(0),
                        true
                    )
                )

                operationsQueue.add(
                    GattOperation.readOperation(
                        Auth.SYNCLEO_AUTH_SERVICE,
                        Auth.CHARACTERISTIC_TOKEN
                    )
                )

                // Handles the token read queued above; the device returns the token encrypted with
                // the session key and IV.
                readCallbacks[Auth.CHARACTERISTIC_TOKEN] = object : GattCallback {
                    override fun onData(
                        charac: BluetoothGattCharacteristic?,
                        values: ByteArray?,
                        status: Int
                    ) {
                        if (charac == null) return

                        // A null value means the token read failed: pairing is reset, the stored
                        // token is emptied and every listener is told again that authentication is
                        // required.
                        if (values == null) {
                            isPairing = false
                            Log.d(TAG, "encrypted token == null")
                            deviceToken = DeviceToken.empty()
                            // Listeners are copied under their own monitor, so a callback that
                            // adds or removes listeners does not disturb this loop.
                            val callbacks = synchronized(connectionCallbacks) {
                                ArrayList(connectionCallbacks)
                            }
                            for (connectionCallback in callbacks)
                                connectionCallback.onAuthRequired(this@SyncleoBleConnection)
                            return
                        }

                        val tokenEncrypted = values
                        Log.d(TAG, "encrypted token: ${tokenEncrypted.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }}")
                        try {
                            // Decrypts with AES-CBC without padding, so the reply must be a whole
                            // number of 16-byte blocks. For example, 32 bytes decrypt to a 32-byte
                            // token, while 20 bytes raise IllegalBlockSizeException and close the
                            // connection.
                            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
                            cipher.init(
                                Cipher.DECRYPT_MODE,
                                SecretKeySpec(encryptionInKey, "AES"),
                                IvParameterSpec(encryptionOutKey)
                            )
                            val decryptedUpdated = cipher.update(tokenEncrypted)
                            val decryptedFinal = cipher.doFinal()
                            val token = decryptedUpdated + decryptedFinal
                            Log.d(TAG, "decrypted token: (${token.size} bytes)")
                            // The decrypted token is re-encrypted and written back by
                            // validateToken, which also stores it once the device accepts it.
                            validateToken(token)
                        } catch (err: Exception) {
                            // Only cipher failures close the connection; any other exception is
                            // rethrown to the caller of onData.
                            when (err) {
                                is InvalidAlgorithmParameterException,
                                is InvalidKeyException,
                                is NoSuchAlgorithmException,
                                is NoSuchPaddingException,
                                is BadPaddingException,
                                is IllegalBlockSizeException -> {
                                    Log.d(TAG, "handleFrame: failed to decrypt", err)
                                    close()
                                }
                                else -> throw err
                            }
                        }
                    }
                }

                nextOperation()
            }
        }
    }


    /**
     * Queues a read of every readable characteristic of the vendor control service but does not
     * call nextOperation(); addConnectionCallback does that after queueing its other reads. It
     * must run off the main thread, as asserted.
     */
    @Keep
    fun readControlService() {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            if (connectionState != DeviceConnectionState.CLOSED) {
                val gatt = gatt
                if (gatt != null) {
                    Log.d(TAG, "Syncleo readControlService")
                    val service = gatt.getService(vendor.controlService)
                    for (characteristic in service.characteristics) {
                        val properties = characteristic.properties

                        // Tests the READ bit of the property mask; characteristics without it get
                        // no read.
                        if (0 != (properties and BluetoothGattCharacteristic.PROPERTY_READ)) {
                            operationsQueue.add(
                                GattOperation.readOperation(
                                    vendor.controlService,
                                    characteristic.uuid
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns microphone notifications on or off. It does nothing when the connection is closed, the
     * voice service or speech characteristic is absent, the characteristic lacks NOTIFY, or its
     * descriptor is missing; each return@service leaves the let block silently.
     */
    @Keep
    private fun subscribeVoice(enable: Boolean) {
        if (connectionState == DeviceConnectionState.CLOSED)
            return
        gatt?.let { gatt ->
            gatt.getService(BleVoiceUUID.VOICE_SERVICE)?.let service@{ voiceService ->
                val mic = voiceService.getCharacteristic(BleVoiceUUID.SPEECH_CHARACTERISTIC_UUID)
                    ?.takeIf { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
                    ?: return@service
                val descriptor = mic.getDescriptor(BleVoiceUUID.DESCRIPTOR_UUID)
                    ?: return@service
                operationsQueue.add(
                    GattOperation.setNotificationOperation(
                        BleVoiceUUID.VOICE_SERVICE,
                        mic.uuid,
                        descriptor.uuid,
                        enable
                    )
                )
                nextOperation()
            }
        }
    }

    /**
     * Follows the same pattern as subscribeVoice, but for the button characteristic. That
     * characteristic must support INDICATE and is toggled with an indication operation rather than
     * a notification.
     */
    @Keep
    private fun subscribeButton(enable: Boolean) {
        if (connectionState == DeviceConnectionState.CLOSED) {
            return
        }
        gatt?.let { gatt ->
            gatt.getService(BleVoiceUUID.VOICE_SERVICE)?.let service@{ voiceService ->
                val button = voiceService.getCharacteristic(BleVoiceUUID.BUTTON_CHARACTERISTIC_UUID)
                    ?.takeIf { it.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0 }
                    ?: return@service
                val descriptor = button.getDescriptor(BleVoiceUUID.DESCRIPTOR_UUID)
                    ?: return@service
                operationsQueue.add(
                    GattOperation.setIndicationOperation(
                        BleVoiceUUID.VOICE_SERVICE,
                        button.uuid,
                        descriptor.uuid,
                        enable
                    )
                )
                nextOperation()
            }
        }
    }


    /**
     * Installs the handler and subscribes only to button indications; microphone notifications
     * stay off until startListen is called.
     */
    @Keep
    override fun setVoiceHandler(handler: VoiceDataHandler) {
        voiceHandler = handler
        subscribeButton(true)
    }

    /**
     * Clears the handler first, so events that arrive while unsubscribing are dropped, then
     * disables both button indications and microphone notifications.
     */
    @Keep
    override fun removeVoiceHandler() {
        voiceHandler = null
        subscribeButton(false)
        subscribeVoice(false)
    }

    /**
     * Enables microphone notifications; incoming audio then reaches the handler through
     * parseReceivedCharacteristic.
     */
    @Keep
    override fun startListen() {
        subscribeVoice(true)
    }

    @Keep
    override fun stopListen() {
        subscribeVoice(false)
    }



    /**
     * Splits an mSBC buffer into writes that fit the MTU and the handler's transmit chunk size,
     * then plays them through playQueue. If nothing is playing, pacing is reset and the first
     * chunk is sent at once; otherwise the chunks are appended behind the current stream and keep
     * its schedule. Empty data or a closed connection is ignored.
     */
    @Keep
    override fun playSound(msbc: MsbcData) {
        assertCurrentThreadNotMain()
        if (connectionState == DeviceConnectionState.CLOSED || msbc.data.isEmpty()) {
            return
        }

        val txChunkSize = voiceHandler?.getTxChunkSize(this) ?: 1
        val maxMtu = 251
        // Rounds the MTU-based size down to a multiple of 251, then subtracts 7. For mtu 247, (254
        // / 251) = 1, giving 244 bytes; mtu 512 gives 2 * 251 - 7 = 495. Any mtu below 244 still
        // yields 244.
        val chunkSize = Math.max((mtu + 7) / maxMtu, 1) * maxMtu - 7
        // chunk length is a multiple of the handler's transmit chunk size
        val plen = chunkSize / txChunkSize * txChunkSize
        // With 244-byte chunks and a transmit chunk size of 60, plen is 240, so a 1000-byte buffer
        // becomes four 240-byte writes and one 40-byte write.
        val chunks = msbc.data.asSequence().chunked(plen).map { it.toByteArray() }.toList()

        val operations = arrayListOf<GattOperation>()
        for (chunk in chunks) {
            operations.add(
                GattOperation.writeOperation(
                    BleVoiceUUID.VOICE_SERVICE,
                    BleVoiceUUID.SPEECH_CHARACTERISTIC_UUID,
                    chunk,
                    false
                )
            )
        }
        // Runs under mutex, so the empty check, the timing reset and the enqueue happen as one
        // step with respect to nextChunk.
        scope.launch {
            mutex.withLock {
                if (playQueue.isEmpty()) {
                    clearPlayVoice()
                    val duration = msbc.duration.inWholeMilliseconds
                    val currentTime = System.currentTimeMillis()
                    // Per-chunk play time scales with the chunk's share of the data: 1000 ms of
                    // audio in 4800 bytes with plen 240 gives 1000 * 240 / 4800 = 50 ms. Integer
                    // division truncates the result.
                    chunkDuration = duration * plen / msbc.data.size
                    // Backdating by four chunk durations lets the first chunks go out without
                    // waiting, which builds a lead of about four chunks before pacing starts. With
                    // 50 ms chunks, lastChunkTime starts 200 ms in the past.
                    lastChunkTime = currentTime - chunkDuration * 4

                    playQueue.addAll(operations)
                    // The first chunk is sent without waiting and without advancing lastChunkTime.
                    // Later chunks are released by write completions in
                    // handleOnCharacteristicWrite.
                    nextChunk(false)
                    nextOperation()
                } else
                    playQueue.addAll(operations)
            }
        }
    }

    /**
     * Moves the next playback chunk into operationsQueue. When needWait is true, it first sleeps
     * until the schedule allows the chunk; an empty playQueue ends playback by resetting the
     * timing. Callers hold mutex, so a wait here also holds back playSound.
     */
    @Keep
    fun nextChunk(needWait: Boolean = true) {
        val operation = playQueue.poll()
        if (operation == null) {
            clearPlayVoice()
        } else {
            if (needWait) {
                val currentTime = System.currentTimeMillis()
                // In the 50 ms example, starting 200 ms behind, a write completing 10 ms later
                // gives diff = -200 + 50 - 10 = -160. There is no wait, and lastChunkTime moves to
                // 150 ms behind. Once it catches up with the current time, each chunk waits out
                // the rest of its 50 ms.
                val diff = lastChunkTime + chunkDuration - currentTime
                // wait until the previous chunk has been played
                if (diff > 0) {
                    // runBlocking blocks the current thread for the delay, so mutex stays held
                    // until the chunk is queued.
                    runBlocking {
                        delay(diff)
                    }
                }
                lastChunkTime += chunkDuration
            }
            operationsQueue.add(operation)
            nextOperation()
        }
    }


    /**
     * Every completed write to the speech characteristic releases the next playback chunk,
     * whatever the status, and the base handling then runs for all writes. The chunk is released
     * from a launched coroutine, so this callback does not wait for it.
     */
    @Keep
    override fun handleOnCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        if (characteristic.uuid == BleVoiceUUID.SPEECH_CHARACTERISTIC_UUID) {
            scope.launch {
                mutex.withLock {
                    nextChunk()
                }
            }
        }
        super.handleOnCharacteristicWrite(gatt, characteristic, status)
    }

    /**
     * A button indication carries its action in the first byte. Action 0 stops recording, which
     * also clears playback and turns the microphone off; action 1 starts recording after clearing
     * playback. Empty values and other bytes are ignored. Speech notifications pass raw audio to
     * the handler, and every other characteristic goes to the base parser.
     */
    @Keep
    override fun parseReceivedCharacteristic(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        when (characteristic.uuid) {
            BleVoiceUUID.BUTTON_CHARACTERISTIC_UUID -> {
                val action = value.firstOrNull()
                if (action == 0.toByte()) {
                    clearPlayVoice()
                    stopListen()
                    voiceHandler?.onStopRec(this)

                } else if (action == 1.toByte()) {
                    clearPlayVoice()
                    voiceHandler?.onStartRec(this)
                }
            }

            BleVoiceUUID.SPEECH_CHARACTERISTIC_UUID -> {
                voiceHandler?.onVoiceData(this, value)
            }

            else -> super.parseReceivedCharacteristic(characteristic, value)
        }
    }

    /**
     * Bondable devices take the initBondableConnection path instead of the base init.
     */
    override fun init() {
        if (!bondable) {
            super.init()
        } else {
            initBondableConnection()
        }
    }

    /**
     * Starts authentication once services are known. If the auth service is present, it reads the
     * firmware, then the device public key and curve, whose callbacks lead to exchangeKeys.
     * Without that service, the MAC address becomes the token and subscriptions start at once.
     */
    @Keep
    override fun initControlService() {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            if (connectionState != DeviceConnectionState.CLOSED) {
                val gatt = gatt
                if (gatt != null) {
                    Log.d(TAG, "Syncleo initControlService")

                    val securityService = gatt.getService(Auth.SYNCLEO_AUTH_SERVICE)
                    if (securityService != null) {
                        Log.d(TAG, "Has security service")

                        // Firmware comes from the auth service when it offers that characteristic,
                        // otherwise from DeviceInfo's version string if present. With neither, no
                        // firmware read is queued.
                        if (securityService.getCharacteristic(Auth.CHARACTERISTIC_FIRMWARE) != null) {
                                operationsQueue.add(
                                    GattOperation.readOperation(
                                        Auth.SYNCLEO_AUTH_SERVICE,
                                        Auth.CHARACTERISTIC_FIRMWARE
                                    )
                                )
                                readCallbacks[Auth.CHARACTERISTIC_FIRMWARE] = object : GattCallback {
                                    override fun onData(
                                        charac: BluetoothGattCharacteristic?,
                                        values: ByteArray?,
                                        status: Int
                                    ) {
                                        if (charac == null || values == null) return
                                        Log.d(TAG, "Legacy Firmware = ${values.asUByteArray().joinToString(
                                            ""
                                        ) { it.toString(16).padStart(2, '0') }}")

                                        val buffer = ByteBuffer
                                            .wrap(values)
                                            .order(ByteOrder.LITTLE_ENDIAN)

                                        // The first two bytes are taken as unsigned major and
                                        // minor, with the third part fixed at 0. Bytes 0x03 0x0A
                                        // give DeviceFirmware(3, 10, 0), and 0xFF becomes 255
                                        // rather than -1.
                                        setDeviceFirmware(DeviceFirmware(
                                            buffer.get().toUByte().toInt(),
                                            buffer.get().toUByte().toInt(),
                                            0
                                        ))

                                    }
                                }
                        } else {
                            if (gatt.getService(DeviceInfo.DEVICE_INFO_SERVICE)?.getCharacteristic(
                                    DeviceInfo.CHARACTERISTIC_FW_VERSION
                                ) != null) {
                                operationsQueue.add(
                                    GattOperation.readOperation(
                                        DeviceInfo.DEVICE_INFO_SERVICE,
                                        DeviceInfo.CHARACTERISTIC_FW_VERSION
                                    )
                                )
                                readCallbacks[DeviceInfo.CHARACTERISTIC_FW_VERSION] = object : GattCallback {
                                    override fun onData(
                                        charac: BluetoothGattCharacteristic?,
                                        values: ByteArray?,
                                        status: Int
                                    ) {
                                        if (charac == null || values == null) return

                                        // The value is decoded with the platform default charset
                                        // and trimmed before DeviceFirmware.fromString parses it.
                                        val firmwareString = String(values).trim()
                                        Log.d(TAG, "Firmware = $firmwareString")
                                        setDeviceFirmware(DeviceFirmware.fromString(firmwareString))
                                    }
                                }
                            }
                        }

                        // The key and curve reads feed handleDevicePublicReceived and
                        // handleCurveReceived, which accept the two results in either order.
                        operationsQueue.add(
                            GattOperation.readOperation(
                                Auth.SYNCLEO_AUTH_SERVICE,
                                Auth.CHARACTERISTIC_PUBKEY1
                            )
                        )
                        readCallbacks[Auth.CHARACTERISTIC_PUBKEY1] = object : GattCallback {
                            override fun onData(
                                charac: BluetoothGattCharacteristic?,
                                values: ByteArray?,
                                status: Int
                            ) {
                                if (charac == null) return
                                // A failed key read ends authentication through handleAuthFailed
                                // instead of closing directly.
                                if (values == null) {
                                    Log.e(TAG, "Failed to receive PubKey")
                                    handleAuthFailed()
                                    return
                                }
                                Log.d(TAG, "PubKey = ${values.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }}")
                                handleDevicePublicReceived(values)
                            }
                        }
                        operationsQueue.add(
                            GattOperation.readOperation(
                                Auth.SYNCLEO_AUTH_SERVICE,
                                Auth.CHARACTERISTIC_CURVE
                            )
                        )
                        readCallbacks[Auth.CHARACTERISTIC_CURVE] = object : GattCallback {
                            override fun onData(
                                charac: BluetoothGattCharacteristic?,
                                values: ByteArray?,
                                status: Int
                            ) {
                                if (charac == null || values == null) return
                                // A value shorter than two bytes falls back to curve 29. Otherwise
                                // the first two bytes are read as an unsigned little-endian short,
                                // so 0x01 0x02 gives 0x0201 = 513 and 0xFF 0xFF gives 65535 rather
                                // than -1.
                                val curve = if (values.size < 2)
                                    29
                                else {
                                    ByteBuffer
                                        .wrap(values)
                                        .order(ByteOrder.LITTLE_ENDIAN)
                                        .short
                                        .toUShort()
                                        .toInt()
                                }
                                Log.d(TAG, "Curve = $curve")
                                handleCurveReceived(curve)
                            }
                        }
                        nextOperation()
                    } else {
                        Log.d(TAG, "Hasn't security service")
                        // Without the auth service no key exchange happens, and the MAC address
                        // bytes serve as the token.
                        deviceToken = DeviceToken(device.macAddress.asByteArray)
                        subscribeControlService()
                        subscribeBatteryLevel()
                        subscribeFirmwareVersion()
                    }
                }
            }
        }
    }

    /**
     * Runs after authentication. It queues reads of readable control characteristics and a
     * subscription on each one that notifies or indicates. It then appends a callback operation
     * that marks the connection READY and notifies listeners.
     */
    @Keep
    fun subscribeControlService() {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            if (connectionState != DeviceConnectionState.CLOSED) {
                val gatt = gatt
                if (gatt != null) {

                    Log.d(TAG, "Syncleo subscribeControlService")
                    val service = gatt.getService(vendor.controlService)
                    for (characteristic in service.characteristics) {
                        val properties = characteristic.properties
                        if (0 != (properties and BluetoothGattCharacteristic.PROPERTY_READ)) {
                            operationsQueue.add(
                                GattOperation.readOperation(
                                    vendor.controlService,
                                    characteristic.uuid
                                )
                            )
                        }

                        // NOTIFY wins when a characteristic offers both. A subscription operation
                        // is queued for every descriptor of the characteristic, not just one.
                        if (0 != (properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY)) {
                            for (descriptor in characteristic.descriptors) {
                                Log.d(
                                    TAG,
                                    "SUBSCRIBE NOTIFY Characteristic UUID:${characteristic.uuid} descriptor=${descriptor.uuid}"
                                )
                                operationsQueue.add(GattOperation.setNotificationOperation(
                                    vendor.controlService,
                                    characteristic.uuid,
                                    descriptor.uuid,
                                    true
                                ))
                            }
                        } else if (0 != (properties and BluetoothGattCharacteristic.PROPERTY_INDICATE)) {
                            for (descriptor in characteristic.descriptors) {
                                Log.d(
                                    TAG,
                                    "SUBSCRIBE INDICATE Characteristic UUID: ${characteristic.uuid} descriptor=${descriptor.uuid}"
                                )
                                operationsQueue.add(GattOperation.setIndicationOperation(
                                    vendor.controlService,
                                    characteristic.uuid,
                                    descriptor.uuid,
                                    true
                                ))
                            }
                        }
                    }

                    // Queued after the reads and subscriptions above, so READY follows them when
                    // the queue is processed in insertion order.
                    operationsQueue.add(GattOperation.callbackOperation(object : GattCallback {
                        override fun onData(
                            charac: BluetoothGattCharacteristic?,
                            values: ByteArray?,
                            status: Int
                        ) {
                            connectionState = DeviceConnectionState.READY
                            BleDiscoveryManager.checkConnectedObservableDevices()
                            Log.d(TAG, "READY")

                            // Listeners are notified from a snapshot taken under the
                            // connectionCallbacks monitor, as in pair().
                            val callbacks = synchronized(connectionCallbacks) {
                                ArrayList(connectionCallbacks)
                            }
                            for (connectionCallback in callbacks)
                                connectionCallback.onDeviceConnected(this@SyncleoBleConnection)
                        }
                    }))

                    nextOperation()
                }
            }
        }
    }

    /**
     * Stores the device key and starts the exchange only when the curve is already known;
     * otherwise handleCurveReceived starts it. Ignored once the connection is closed.
     */
    @Keep
    fun handleDevicePublicReceived(publicKey: ByteArray) {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            if (connectionState != DeviceConnectionState.CLOSED) {
                devicePublicKey = publicKey
                if (curve != 0) {
                    exchangeKeys(publicKey, curve)
                }
            }
        }
    }

    /**
     * Records the curve and starts the exchange if the device key has already arrived, so the two
     * reads can complete in either order. Ignored once the connection is closed.
     */
    @Keep
    fun handleCurveReceived(curve: Int) {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            if (connectionState != DeviceConnectionState.CLOSED) {
                this.curve = curve
                devicePublicKey?.let { key ->
                    exchangeKeys(key, curve)
                }
            }
        }
    }


    /**
     * Derives session keys from the device public key. A coder for the curve supplies the phone
     * public key and the shared secret, whose SHA-256 digest is split into encryptionInKey and
     * encryptionOutKey, and the phone key is queued for writing. A stored valid token is then
     * validated straight away; otherwise the state becomes AUTH_REQUIRED and listeners are asked
     * to pair.
     */
    @Keep
    private fun exchangeKeys(devicePublic: ByteArray, curve: Int) {
        try {
                val curveCoder = EllipticCurveCoder.createInstance(curve)
                // An unsupported curve only logs and returns, which leaves the connection open in
                // its current state.
                if (curveCoder == null) {
                    Log.e(TAG, "Failed to create curve coder")
                    return
                }

                Log.d(TAG, "exchangeKeys: devicePublic=${devicePublic.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }}")
                phonePublicKey = curveCoder.getPhonePublic()
                Log.d(TAG, "exchangeKeys: phonePublic=${phonePublicKey!!.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }}")
                val sharedKey = curveCoder.getSharedSecret(devicePublic)
                Log.d(TAG, "exchangeKeys: SharedKey=(${sharedKey.size} bytes)")

                sharedKey256 = MessageDigest.getInstance("SHA-256").digest(sharedKey)
                Log.d(TAG, "exchangeKeys: SharedKey256=(${sharedKey256?.size} bytes)")
                // Digest bytes 0 to 15 become encryptionInKey and bytes 16 to 31 become
                // encryptionOutKey. They are copied into the existing arrays, so the field
                // references stay the same.
                System.arraycopy(sharedKey256!!, 0, encryptionInKey, 0, 16)
                System.arraycopy(sharedKey256!!, 16, encryptionOutKey, 0, 16)
                operationsQueue.add(GattOperation.writeOperation(
                    Auth.SYNCLEO_AUTH_SERVICE,
                    Auth.CHARACTERISTIC_PUBKEY1,
                    phonePublicKey!!,
                    true
                ))
        } catch (e: Exception) {
            // Only NoSuchAlgorithmException and IllegalArgumentException close the connection;
            // other exceptions propagate.
            when (e) {
                is NoSuchAlgorithmException,
                is IllegalArgumentException -> {
                    Log.e(TAG, "Failed to exchange keys", e)
                    close()
                    return
                }
                else -> throw e
            }
        }

        // Reached only after a successful exchange, since every failure path above returns or
        // rethrows.
        if (deviceToken.isValid)
            validateToken(deviceToken.token)
        else {
            // This branch queues nothing further and does not call nextOperation(); pair()
            // continues the flow from here.
            connectionState = DeviceConnectionState.AUTH_REQUIRED
            Log.d(TAG, "AUTH_REQUIRED")
            val callbacks = synchronized(connectionCallbacks) {
                ArrayList(connectionCallbacks)
            }
            for (connectionCallback in callbacks)
                connectionCallback.onAuthRequired(this@SyncleoBleConnection)
        }
    }

    /**
     * Encrypts any payload with the session key and IV using PKCS5 padding, so a 20-byte input
     * becomes 32 bytes and a 16-byte input also becomes 32. It logs and returns null when the
     * cipher cannot be set up or run.
     */
    @Keep
    private fun encryptData(data: ByteArray): ByteArray? {
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(encryptionInKey, "AES"),
                IvParameterSpec(encryptionOutKey)
            )
            val encryptedDataUpdated: ByteArray = cipher.update(data)
            val encryptedDataFinal: ByteArray = cipher.doFinal()
            val res = encryptedDataUpdated + encryptedDataFinal
            Log.d(TAG, "data=(${data.size} bytes)")
            Log.d(TAG, "encryptedData=(${res.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }})")
            return res
        } catch (err: Exception) {
            when (err) {
                is InvalidAlgorithmParameterException,
                is InvalidKeyException,
                is NoSuchAlgorithmException,
                is NoSuchPaddingException,
                is BadPaddingException,
                is IllegalBlockSizeException -> {
                    Log.d(TAG, "failed to encrypt token", err)
                }
                else -> throw err
            }
        }
        return null
    }

    /**
     * Proves the token to the device by encrypting it without padding and writing it to the token
     * characteristic. A token whose length is not a multiple of 16 raises
     * IllegalBlockSizeException and closes the connection. The write callback treats
     * GATT_WRITE_NOT_PERMITTED as rejection; any other status counts as acceptance, stores the
     * token and starts the control, battery and firmware subscriptions.
     */
    @Keep
    fun validateToken(token: ByteArray) {
        try {
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(encryptionInKey, "AES"),
                IvParameterSpec(encryptionOutKey)
            )
            val encryptedTokenUpdated: ByteArray = cipher.update(token)
            val encryptedTokenFinal: ByteArray = cipher.doFinal()
            val encryptedToken = encryptedTokenUpdated + encryptedTokenFinal

            Log.d(TAG, "token=(${token.size} bytes)")
            Log.d(TAG, "encryptedToken=(${encryptedToken.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }})")
            operationsQueue.add(
                GattOperation.writeOperation(
                    Auth.SYNCLEO_AUTH_SERVICE,
                    Auth.CHARACTERISTIC_TOKEN,
                    encryptedToken, true
                )
            )

            writeCallbacks[Auth.CHARACTERISTIC_TOKEN] = object : GattCallback {
                override fun onData(
                    charac: BluetoothGattCharacteristic?,
                    values: ByteArray?,
                    status: Int
                ) {
                    if (status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
                        handleAuthFailed()
                    } else {
                        deviceToken = DeviceToken(token)
                        subscribeControlService()
                        subscribeBatteryLevel()
                        subscribeFirmwareVersion()
                    }
                }
            }

            nextOperation()
        } catch (err: Exception) {
            when (err) {
                is InvalidAlgorithmParameterException,
                is InvalidKeyException,
                is NoSuchAlgorithmException,
                is NoSuchPaddingException,
                is BadPaddingException,
                is IllegalBlockSizeException -> {
                    Log.d(TAG, "failed to encrypt token", err)
                    close()
                }
                else -> throw err
            }
        }
    }

    /**
     * Sends a Wi-Fi configuration in up to three steps. First an unencrypted reset payload is
     * written to the command's characteristic. Then, only for a non-empty payload, status
     * notifications are enabled and the payload is written encrypted by encryptData. If encryption
     * fails, the reset and the subscription are still sent but the configuration itself is
     * skipped.
     */
    @Keep
    override fun configureWifi(cmdWifiConfiguration: CmdWifiConfiguration) {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            if (connectionState != DeviceConnectionState.CLOSED) {
                // The payload is built before the reset write is queued but is sent after it.
                val asBleCommand: CmdBleWifiConfiguration = cmdWifiConfiguration.asBleCommand
                val command = asBleCommand.toBlePayload(device);
                operationsQueue.add(

                    GattOperation.writeOperation(
                        Wifi.WIFI_SERVICE,
                        asBleCommand.characteristic,
                        CmdWifiConfiguration.reset().asBleCommand.toBlePayload(device),
                        true
                    )
                )
                if (command.isNotEmpty()) {
                    operationsQueue.add(
                        GattOperation.setNotificationOperation(
                            Wifi.WIFI_SERVICE,
                            Wifi.CHARACTERISTIC_STATUS,
                            DeviceInfo.CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID,
                            true
                        )
                    )
                    val dataEnc = encryptData(command)
                    if (dataEnc != null) {
                        operationsQueue.add(
                            GattOperation.writeOperation(
                                Wifi.WIFI_SERVICE,
                                asBleCommand.characteristic,
                                dataEnc,
                                true
                            )
                        )
                    }
                }
                nextOperation()
            }
        }
    }

    /**
     * firstConnect is computed before the base call adds the listener, so re-adding an existing
     * listener triggers no refresh. On a READY connection, a new listener causes fresh reads of
     * firmware, battery and control values on Dispatchers.IO, which also keeps readControlService
     * off the main thread.
     */
    override fun addConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        val firstConnect = !connectionCallbacks.contains(connectionCallback)
        super.addConnectionCallback(connectionCallback)
        if (firstConnect && connectionState == DeviceConnectionState.READY) {
            scope.launch(Dispatchers.IO) {
                readFirmwareVersion()
                readBatteryLevel()
                readControlService()
                nextOperation()
            }
         }
    }

    /**
     * Stops playback and drops the voice handler before the base close. Voice events that arrive
     * afterwards then reach no handler, and no further chunks are released from playQueue.
     */
    override fun close() {
        clearPlayVoice()
        voiceHandler = null
        super.close()
    }
}
