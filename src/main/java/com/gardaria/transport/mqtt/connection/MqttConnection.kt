/*
 * Keeps one device's MQTT session through the provider. init subscribes and sets CONNECTING, and
 * provider events arrive through a weakly held Callback that moves the state to READY, dispatches
 * decoded commands, or closes. send encodes commands through the matching parsers and merges
 * values from joinable parsers into one JSON array per joined topic. CLOSED is final: every
 * handler returns early once it is set. Listener sets are copied under lock before each dispatch.
 */
package com.gardaria.transport.mqtt.connection

import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.core.utils.jsonDecoder
import com.gardaria.transport.core.utils.toJsonElement
import com.gardaria.transport.mqtt.base.MqttTransport
import com.gardaria.transport.mqtt.commands.CmdFirmware
import com.gardaria.transport.mqtt.commands.MqttCommandParserBase
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.getAsMqttTopicPath
import com.gardaria.transport.mqtt.commands.getJoinedTopic
import com.gardaria.transport.mqtt.discovery.MqttDiscoveredDevice
import com.gardaria.transport.mqtt.discovery.MqttProvider
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.FutureTask
import kotlinx.serialization.json.JsonElement

@Keep
class MqttConnection(
    device: MqttDiscoveredDevice,
    token: DeviceToken,
    private val mqttProvider: MqttProvider?,
) : DeviceConnection {
    
    /**
     * Lazy, so the transport is asked for parsers on first use, and the device passed to the
     * constructor is used.
     */
    private val parsers: List<MqttCommandParserBase> by lazy {
        transport.commandParsers(device).filterIsInstance<MqttCommandParserBase>()
    }
    override var deviceToken: DeviceToken = token
        private set
    override var connectionState: DeviceConnectionState = DeviceConnectionState.INIT
        private set
    override var deviceFirmware: DeviceFirmware? = null
        private set
    override var device: MqttDiscoveredDevice = device
        private set
    
    /**
     * A copy-on-write set, so adding or removing callbacks never disturbs an iteration already in
     * progress.
     */
    private val connectionCallbacks = CopyOnWriteArraySet<DeviceConnectionCallback>()
    /**
     * Holds the connection only weakly, so the provider keeping this callback does not keep the
     * connection reachable; finalize can still run and close it.
     */
    private val mqttCallback = Callback(this)
    
    @get:Keep
    override val transport: DeviceTransport get() = MqttTransport
    
    @Keep
    override fun init() {
        // With an invalid token the state stays INIT and nothing is subscribed.
        if (!deviceToken.isValid) {
            return
        }
        assertCurrentThreadNotMain()
        // Without a provider the connection goes straight to CLOSED and listeners get the Closed
        // error.
        if (mqttProvider == null) {
            this.close()
            return
        }
        // Set before subscribing, so a connected event raised during the call is not overwritten
        // back to CONNECTING.
        connectionState = DeviceConnectionState.CONNECTING
        Log.d(TAG, "init $device token=$deviceToken")
        mqttProvider.subscribeConnection(
            device.macAddress.asHex,
            deviceToken.token,
            device.originalType.toInt(),
            mqttCallback,
        )
    }
    
    @Keep
    private fun handleTopicConnected() {
        assertCurrentThreadNotMain()
        // Late provider events after close are ignored.
        if (connectionState == DeviceConnectionState.CLOSED) {
            return
        }
        connectionState = DeviceConnectionState.READY
        Log.d(TAG, "ON CONNECTED")
        // Dispatch runs over a snapshot, so listeners may add or remove themselves from inside the
        // callback.
        synchronized(connectionCallbacks) { connectionCallbacks.toList() }.forEach {
            it.onDeviceConnected(deviceConnection = this)
        }
    }
    
    @Keep
    private fun handleTopicDisconnected() {
        assertCurrentThreadNotMain()
        if (connectionState == DeviceConnectionState.CLOSED) {
            return
        }
        // A disconnect is handled as a full close, with unsubscribe and listener notification.
        this.close()
    }
    
    @Keep
    private fun handleMessageArrived(record: MqttRecord) {
        assertCurrentThreadNotMain()
        if (connectionState == DeviceConnectionState.CLOSED) {
            return
        }
        // Null means no parser matched the topic or none produced a command.
        MqttCommandParserBase.decodeCommands(
            parsers,
            device,
            record
        )?.let { commands ->
            synchronized(connectionCallbacks) { connectionCallbacks.toList() }.forEach {
                // Firmware is recorded inside the per-listener loop, so with no callbacks
                // registered deviceFirmware is not updated.
                commands.forEach { command ->
                    if (command is CmdFirmware) {
                        this.deviceFirmware = command.deviceFirmware
                        it.onFirmwareReceived(this, command.deviceFirmware)
                    }
                    it.onCommandReceived(this, command)
                }
            }
        }
    }
    
    @Keep
    override fun sendFuture(commands: List<DeviceCommand>) = FutureTask<Void?>(Callable {
        send(commands)
        null
    })
    
    @Keep
    private fun send(commands: List<DeviceCommand>) {
        assertCurrentThreadNotMain()
        if (connectionState == DeviceConnectionState.CLOSED) {
            return
        }
        val encodedCommands = mutableListOf<MqttRecord>()
        val joinableList = HashMap<String, MutableList<Any>>()
        // Parsers are matched by exact command class; a command with no matching parser is skipped
        // without notice.
        commands.forEach { command ->
            parsers.find { it.commandType == command::class.java }?.let { parser ->
                try {
                    parser.encode(command, this.device)
                } catch (e: Exception) {
                    // A failed encode is logged and only that command is skipped.
                    e.printStackTrace()
                    null
                }?.let {
                    if (parser.joinable) {
                        // The joined topic's list is created even when the encoded value is null,
                        // so that topic is still sent, possibly as an empty array.
                        val joinable = joinableList[it.getJoinedTopic()] ?: mutableListOf()
                        it.value?.let { it1 -> joinable.add(it1) }
                        joinableList[it.getJoinedTopic()] = joinable
                    } else {
                        encodedCommands.add(it)
                    }
                }
            }
        }
        // Each joined topic becomes a single record whose value is the UTF-8 bytes of its list's
        // JSON encoding. These records follow the non-joinable ones, in HashMap order.
        joinableList.forEach { (t, u) ->
            val value = jsonDecoder.encodeToString(JsonElement.serializer(), u.toJsonElement).toByteArray()
            encodedCommands.add(MqttRecord(t.getAsMqttTopicPath(), value))
        }
        encodedCommands.forEach {
            // With no provider, nothing is sent.
            this.mqttProvider?.sendCommand(this.deviceToken.token, this.device.originalType.toInt(), it)
        }
    }
    
    @Keep
    override fun addConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        Log.d(TAG, "addConnectionCallback $connectionCallback")
        connectionCallbacks.add(connectionCallback)
    }
    
    @Keep
    override fun removeConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        Log.d(TAG, "removeConnectionCallback $connectionCallback")
        connectionCallbacks.remove(connectionCallback)
    }
    
    @Keep
    override fun removeAllConnectionCallbacks() {
        Log.d(TAG, "removeAllConnectionCallback")
        connectionCallbacks.clear()
    }
    
    @Keep
    override fun removeFromTransport() {
        super.removeFromTransport()
    }
    
    @Keep
    override fun updateDevice(device: DiscoveredDevice?) {
        super.updateDevice(device)
    }
    
    @Keep
    override fun close() {
        assertCurrentThreadNotMain()
        if (connectionState == DeviceConnectionState.CLOSED) {
            return
        }
        Log.d(TAG, "close")
        // State becomes CLOSED before unsubscribing and notifying, so re-entrant calls from
        // listeners return early.
        deviceFirmware = null
        connectionState = DeviceConnectionState.CLOSED
        // Unsubscribes only when the token is valid, mirroring the guard in init.
        if (deviceToken.isValid) {
            mqttProvider?.unsubscribeConnection(
                device.macAddress.asHex,
                deviceToken.token,
                device.originalType.toInt(),
            )
        }
        // Removes this connection from the transport.
        MqttTransport.removeConnection(connection = this)
        synchronized(connectionCallbacks) { connectionCallbacks.toList() }.forEach {
            it.onConnectionClosed(this, DeviceConnectionError.Closed)
        }
    }
    
    @Keep
    override fun closeIfNoClients() {
        // Closes only when no callback is registered.
        if (connectionCallbacks.isEmpty()) {
            this.close()
        }
    }
    
    @Keep
    class Callback constructor(connection: MqttConnection) : MqttProviderCallback {
        
        private val connection = WeakReference(connection)
        
        @Keep
        override fun onTopicConnected(type: Int) {
            connection.get()?.let {
                // The event is handled only when its type equals the device's original type.
                if (it.device.originalType.toInt() == type) {
                    it.handleTopicConnected()
                }
            }
        }
        
        @Keep
        override fun onTopicDisconnected(type: Int) {
            connection.get()?.let {
                if (it.device.originalType.toInt() == type) {
                    it.handleTopicDisconnected()
                }
            }
        }
        
        @Keep
        override fun onConnectionLost() {
            connection.get()?.let {
                // Unlike the topic events, a lost connection is not filtered by type and closes
                // this connection.
                it.handleTopicDisconnected()
            }
        }
        
        @Keep
        override fun onMessageArrived(record: MqttRecord) {
            connection.get()?.handleMessageArrived(record)
        }
    }
    
    @Keep
    fun finalize() {
        Log.d(TAG, "finalize()")
        // Closes on collection if the owner never did, which releases the provider subscription.
        if (connectionState != DeviceConnectionState.CLOSED) {
            this.close()
        }
    }
    
    companion object {
        /**
         * enclosingClass of the companion is MqttConnection, so the tag is its simple name.
         */
        private val TAG = MqttConnection.Companion::class.java.enclosingClass?.simpleName ?: "TAG"
    }
}
