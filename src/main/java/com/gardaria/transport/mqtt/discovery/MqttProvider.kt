/*
 * Discovers devices over MQTT and keeps a two-way message channel to them on top of a Paho async
 * client that is created and connected in the constructor. The caller declares which devices to
 * watch with setObservableDevices. While the client is Connected, the provider subscribes to each
 * device's connection-state, last-wifi and optional state-wildcard topics. Incoming messages pass
 * from the Paho callback through topicListeners to a single-thread executor and then to
 * handleMessageCallback, which updates discoveredDevices and fires the found/lost hooks or the
 * per-device MqttProviderCallback. Outgoing data goes through publishData, which publishes at once
 * or buffers in mqttMessageQueue while reconnecting. A connection state machine, retry scheduling
 * and latency pings feed the provider-state observers.
 */
package com.gardaria.transport.mqtt.discovery

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.base.OnDeviceAdvertising
import com.gardaria.transport.core.base.OnDeviceFound
import com.gardaria.transport.core.base.OnDeviceLost
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.discovery.DiscoveryManager
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.mqtt.base.MqttProviderConfig
import com.gardaria.transport.mqtt.base.MqttTransport
import com.gardaria.transport.mqtt.base.MqttVendor
import com.gardaria.transport.mqtt.commands.CmdBaseType
import com.gardaria.transport.mqtt.commands.CmdLastWifi
import com.gardaria.transport.mqtt.commands.CmdMqttIsConnect
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.getAsMqttTopicPath
import com.gardaria.transport.mqtt.commands.getJoinedTopic
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.mqtt.connection.MqttClientStatusCallback
import com.gardaria.transport.mqtt.connection.MqttMessageDeliveryCallback
import com.gardaria.transport.mqtt.connection.MqttMessageDeliveryCallback.MessageDeliveryStatus
import com.gardaria.transport.mqtt.connection.MqttNewMessageCallback
import com.gardaria.transport.mqtt.connection.MqttProviderCallback
import com.gardaria.transport.mqtt.connection.MqttProviderConnectionState
import com.gardaria.transport.mqtt.connection.MqttQos
import com.gardaria.transport.mqtt.connection.model.MqttQueueMessage
import com.gardaria.transport.mqtt.connection.model.MqttTopic
import com.gardaria.transport.mqtt.connection.model.PublishMessageUserData
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.MqttPingSender
import org.eclipse.paho.client.mqttv3.internal.ClientComms
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.LinkedList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Serves as a DiscoveryManager whose whole lifetime runs from construction, which already starts
 * connecting, to close(). Most device bookkeeping runs under a lock on MqttProvider::class.java,
 * which all instances share, and is gated on isResumed.
 */
@Keep
class MqttProvider(private val mqttProviderConfig: MqttProviderConfig,
                   private val appId: String,
                   private val onDeviceFound: OnDeviceFound,
                   private val onDeviceLost: OnDeviceLost,
                   private val onDeviceAdvertising: OnDeviceAdvertising) : DiscoveryManager {
    /**
     * Example: an appId of "AB-12" gives the client id "Android ab12".
     */
    private val mqttClientId = MQTT_CLIENT_ID_PREFIX + appId.replace("-", "").lowercase(Locale.getDefault())
    private var mqttClient: MqttAsyncClient? = null
    /**
     * Keyed by topic filter. A key here makes isTopicSubscribed true even when the broker
     * subscribe failed or the client was offline. The map is cleared on connect, on connection
     * loss and on reconnecting, so subscribeDevice subscribes again afterwards.
     */
    private val topicListeners = mutableMapOf<String, MqttTopic>()
    private val connectionStateListeners = CopyOnWriteArrayList<MqttClientStatusCallback>()
    /**
     * Holds publishes made while reconnecting, or made while older queued messages are still
     * waiting. putMessageInQueue and publishMessagesFromQueue synchronize on the list itself.
     */
    private val mqttMessageQueue = LinkedList<MqttQueueMessage>()
    private var userKeepAlive = DEFAULT_KEEP_ALIVE_SECONDS
    private var autoReconnectsAttempted = 0
    private var autoReconnect = DEFAULT_AUTO_RECONNECT_ENABLED
    private var minReconnectRetryTime = DEFAULT_MIN_RECONNECT_RETRY_TIME_SECONDS
    private var maxReconnectRetryTime = DEFAULT_MAX_RECONNECT_RETRY_TIME_SECONDS
    private var maxAutoReconnectAttempts = INFINITE_AUTO_RECONNECT_ATTEMPTS
    private var offlinePublishQueueEnabled = DEFAULT_OFFLINE_PUBLISH_QUEUE_ENABLED
    private var offlinePublishQueueBound = DEFAULT_OFFLINE_PUBLISH_QUEUE_BOUND
    private var fullQueueKeepsOldest = false
    private var drainingInterval: Long = DEFAULT_MILLIS_BETWEEN_QUEUE_PUBLISHES
    private var needResubscribe = true
    private var currentReconnectRetryTime = 0
    private var connectionStabilityTime = DEFAULT_CONNECTION_STABILITY_TIME_SECONDS
    /**
     * Changed only through handleConnectionsStateChanged, so that provider-state observers hear
     * about every transition.
     */
    private var connectionState = MqttProviderConnectionState.Disconnected
    private var connectionLatency: Long = 0
    /**
     * Set by close() so that a later connection loss or failed connect ends in Disconnected
     * instead of scheduling a reconnect.
     */
    private var userDisconnect = false
    private var lastConnackTime: Long? = null

    /**
     * Vendor registry looked up by ObservableDevice.vendor in handleMessageCallback. A message
     * from a device whose vendor is missing here is dropped without any callback.
     */
    private val mqttVendors = ConcurrentHashMap<String, MqttVendor>()

    /**
     * Receives the client-level status that userConnectionCallback derives from connectionState,
     * and turns it into device-level effects.
     */
    private val userStatusCallback = object : MqttClientStatusCallback {
        override fun onStatusChanged(status: MqttClientStatusCallback.MqttClientStatus?, throwable: Throwable?) {
            Log.d(TAG, "MQTT Status: ${status?.name}")

            // On Connected, subscriptions are replayed for every observed device, because
            // topicListeners was emptied when the connection dropped.
            if (status == MqttClientStatusCallback.MqttClientStatus.Connected) {
                subscribeDevices()
            } else if (status == MqttClientStatusCallback.MqttClientStatus.ConnectionLost || status == MqttClientStatusCallback.MqttClientStatus.Reconnecting) {
                // Iterates over a copy so that the onDeviceLost handlers cannot disturb the
                // iteration of the map that is cleared right after.
                val devices = HashMap(discoveredDevices)
                devices.values.forEach {
                    onDeviceLost.invoke(it)
                }
                discoveredDevices.clear()
                // Emptying the listener map makes subscribeDevice treat every topic as new, so the
                // next Connected status subscribes to all of them again.
                topicListeners.clear()

                // Entries whose callback has been garbage-collected give null and are skipped.
                val callbacks = HashMap(providerCallbacks)
                callbacks.forEach {
                    val callback = it.value?.get()
                    callback?.onConnectionLost()
                }
            }
        }
    }

    /**
     * A copy-on-write list, so loops over it see a snapshot and can remove entries from the live
     * list while iterating, as setObservableDevices does.
     */
    private val observableDevices: CopyOnWriteArrayList<ObservableDevice> = CopyOnWriteArrayList()
    /**
     * Keyed by the device's MAC string only. A second type seen for the same MAC therefore
     * replaces the first entry instead of sitting beside it.
     */
    @Volatile
    override var discoveredDevices = hashMapOf<String, MqttDiscoveredDevice>()
        private set

    /**
     * One worker thread, so incoming messages are handled one at a time in arrival order and off
     * the Paho callback thread.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()

    /**
     * Every subscription made by this class registers this callback. Message parsing thus always
     * happens on the executor rather than inside Paho's messageArrived.
     */
    private val messageCallback = object : MqttNewMessageCallback {
        override fun onMessageArrived(topic: String, data: ByteArray) {
            executor.execute {
                handleMessageCallback(topic, data)
            }
        }
    }

    /**
     * Maps provider state to client status one-to-one, except that Disconnected is reported as
     * ConnectionLost. A final disconnect therefore also makes userStatusCallback clear the devices
     * and report them lost.
     */
    private fun userConnectionCallback(exception: Throwable? = null) {
        when (connectionState) {
            MqttProviderConnectionState.Connected -> userStatusCallback.onStatusChanged(MqttClientStatusCallback.MqttClientStatus.Connected, exception)
            MqttProviderConnectionState.Connecting -> userStatusCallback.onStatusChanged(MqttClientStatusCallback.MqttClientStatus.Connecting, exception)
            MqttProviderConnectionState.Reconnecting -> userStatusCallback.onStatusChanged(MqttClientStatusCallback.MqttClientStatus.Reconnecting, exception)
            MqttProviderConnectionState.Disconnected -> userStatusCallback.onStatusChanged(MqttClientStatusCallback.MqttClientStatus.ConnectionLost, exception)
        }
    }

    /**
     * Weak references keyed by MAC. The provider never keeps a device callback alive, and a
     * collected callback counts as unregistered, for example in subscribeDevice.
     */
    private val providerCallbacks = HashMap<String, WeakReference<MqttProviderCallback?>>()
    private val providerStateCallbacks = CopyOnWriteArrayList<MqttProviderStateCallback>()

    /**
     * Cleared only by close(). The message, subscribe and command paths check it so that they do
     * nothing after the provider is closed.
     */
    @Volatile
    private var isResumed = false

    /**
     * The client is built and the first connect is issued straight away. If the MqttAsyncClient
     * constructor throws, mqttClient stays null and every later call through mqttClient?. does
     * nothing.
     */
    init {
        Log.d(TAG, "open ${mqttProviderConfig.hostUrl}")
        try {
            // Set before connecting, because the connect callbacks lead to subscribeDevices, which
            // does nothing unless the provider is resumed.
            isResumed = true
            // MemoryPersistence keeps in-flight QoS state only in process memory, so it does not
            // survive a restart.
            mqttClient = MqttAsyncClient(mqttProviderConfig.hostUrl,
                    mqttClientId,
                    MemoryPersistence(),
                    object : MqttPingSender {
                        // A custom keep-alive pinger that drives Paho's checkForActivity from a
                        // java.util.Timer and uses the round-trip time of each check as the
                        // connection latency.
                        private var comms: ClientComms? = null
                        private var timer: Timer? = null
                        private var clientId: String? = null
                        // Paho calls init before start, which gives this pinger the comms object
                        // and the client id used to name the timer thread.
                        override fun init(comms: ClientComms) {
                            this.comms = comms
                            clientId = comms.client.clientId
                        }

                        // A new Timer is made on each start, because a Timer that stop() has
                        // cancelled cannot take new tasks.
                        override fun start() {
                            Log.d(TAG, "start ping sender")
                            val timer = Timer("MQTT Ping: $clientId")
                            this.timer = timer
                            // Only the first check is planned here. Later checks come from Paho
                            // calling schedule().
                            comms?.let {
                                timer.schedule(object : TimerTask() {
                                    override fun run() {
                                        // The time is taken when the task fires, so the measured
                                        // latency covers the whole checkForActivity round trip.
                                        val timestamp = System.currentTimeMillis()
                                        comms?.let {
                                            try {
                                                it.checkForActivity(object : IMqttActionListener {
                                                    override fun onSuccess(asyncActionToken: IMqttToken) {
                                                        // Example: a task that fires at 1000 ms and succeeds
                                                        // at 1042 ms reports a latency of 42.
                                                        // handleLatencyReceived ignores it unless the state
                                                        // is Connected.
                                                        val latency = System.currentTimeMillis().let { it - timestamp }
                                                        Log.d(TAG, "latency=$latency")
                                                        handleLatencyReceived(latency)
                                                    }

                                                    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                                                    }
                                                })
                                            } catch (e: MqttException) {
                                                // A failure to send the check closes the connection
                                                // through ClientComms instead of being retried here.
                                                it.shutdownConnection(null, e as? MqttException ?: MqttException(e))
                                            } catch (e: Exception) {
                                                it.shutdownConnection(null, e as? MqttException ?: MqttException(e))
                                            }
                                        }
                                    }
                                }, comms!!.keepAlive)
                            }
                        }

                        // Paho calls this with the delay until the next needed ping. The task is
                        // added to the Timer made in start, and nothing is scheduled while timer
                        // is still null.
                        override fun schedule(delayInMillis: Long) {
                            timer?.schedule(object : TimerTask() {
                                override fun run() {
                                    val timestamp = System.currentTimeMillis()
                                    comms?.let {
                                        try {
                                            it.checkForActivity(object : IMqttActionListener {
                                                override fun onSuccess(asyncActionToken: IMqttToken) {
                                                    val latency = System.currentTimeMillis().let { it - timestamp }
                                                    Log.d(TAG, "latency=$latency")
                                                    handleLatencyReceived(latency)
                                                }

                                                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                                                }
                                            })
                                        } catch (e: MqttException) {
                                            it.shutdownConnection(null, e as? MqttException ?: MqttException(e))
                                        } catch (e: Exception) {
                                            it.shutdownConnection(null, e as? MqttException ?: MqttException(e))
                                        }
                                    }
                                }
                            }, delayInMillis)
                        }

                        // Cancelling drops all pending ping tasks. The cancelled Timer is left in
                        // the field until the next start replaces it.
                        override fun stop() {
                            Log.d(TAG, "stop ping sender")
                            timer?.cancel()
                        }
                    })
            // The credentials come from the provider config. The keep-alive interval is filled in
            // by mqttConnect.
            val options = MqttConnectOptions()
            options.userName = (mqttProviderConfig.login)
            options.password = (mqttProviderConfig.password.toCharArray())
            mqttConnect(options)
        } catch (e: MqttException) {
            Log.e(TAG, "init error", e)
        }
    }

    @Keep
    private fun getConnectionStateTopic(token: ByteArray, type: Int): String {
        // Each byte becomes two lowercase hex digits. asUByteArray keeps the digits unsigned:
        // bytes [0x0A, 0xFF] give "0aff", while 0xFF read as a signed byte would print as "-1".
        val hash = token.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }.lowercase()
        // Example with type 3 and token "0aff": baseTopic + "3/0aff/state/" followed by the joined
        // CmdMqttIsConnect topic.
        return mqttProviderConfig.baseTopic + type + "/" + hash + "/state/" + CmdMqttIsConnect.TOPIC.getJoinedTopic()
    }

    @Keep
    private fun getDeviceStateTopic(token: ByteArray, type: Int): String {
        val hash = token.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }.lowercase()
        // The trailing "#" makes this a wildcard filter covering every state subtopic of the
        // device, including the connection-state and last-wifi topics subscribed on their own.
        return mqttProviderConfig.baseTopic + type + "/" + hash + "/state/#"
    }

    @Keep
    private fun getLastWifiStateTopic(token: ByteArray, type: Int): String {
        val hash = token.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }.lowercase()
        // Built the same way as the connection-state topic, but ending in the joined CmdLastWifi
        // topic.
        return mqttProviderConfig.baseTopic + type + "/" + hash + "/state/" + CmdLastWifi.TOPIC.getJoinedTopic()
    }

    @Keep
    private fun getControlTopic(token: ByteArray, type: Int): String {
        val hash = token.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }.lowercase()
        // Ends in "/control/", so sendCommand only needs to append the record's joined subtopic.
        return mqttProviderConfig.baseTopic + type + "/" + hash + "/control/"
    }

    /**
     * Takes the received topic and returned its device if latter is in registered devices.
     */
    @Keep
    private fun getTopicDevice(topic: String?): ObservableDevice? {
        // The topic is read as vendor/type/hash/rest... and needs at least four segments. The
        // first observed device whose vendor, decimal type and hex token all equal those segments
        // is returned.
        assertCurrentThreadNotMain()
        if (topic == null) {
            return null
        }
        Log.d(TAG, "parseTopicToken $topic")
        val topicParts = topic.split("/").toTypedArray()
        if (topicParts.size < 4) {
            Log.e(TAG, "Wrong topic: $topic")
            return null
        }
        val vendor = topicParts[0]
        val type = topicParts[1]
        val hashedToken = topicParts[2]
        // Taking the class lock here is reentrant when the caller, handleMessageCallback, already
        // holds it.
        synchronized(MqttProvider::class.java) {
            return if (isResumed) {
                for (device in observableDevices) {
                    // toString(16) already produces lowercase digits, so this hex string compares
                    // directly with the one built by the topic helpers.
                    val deviceToken = device.token.asUByteArray().joinToString(separator = "") { it.toString(16).padStart(2, '0') }
                    if ((type == device.type.toString()) && (vendor == device.vendor) && (deviceToken == hashedToken)) {
                        Log.d(TAG, "Match device: " + device.mac)
                        return device
                    }
                }
                null
            } else null
        }
    }

    @Keep
    private fun parseTopicType(topic: String): String? {
        // Finds the first run of word characters that ends in "/". Example: "state/wifi/last"
        // matches "state/" and returns "wifi/last". "control/x" returns null, and so does a topic
        // with no "/".
        val pattern = Pattern.compile("([\\w]+/)", Pattern.CASE_INSENSITIVE)
        val matcher: Matcher = pattern.matcher(topic)
        if (!matcher.find()) {
            Log.e(TAG, "Wrong commandType: $topic")
            return null
        }
        val stateTopic = matcher.group(0)
        return if (stateTopic != null && stateTopic.startsWith("state")) {
            // replace removes every occurrence of the matched text, not just the leading one.
            topic.replace(stateTopic, "")
        } else null
    }


    /**
     * Resolves the sending device, strips the vendor/type/hash prefix and the "state/" segment,
     * and then dispatches on the remaining command path. Runs on the executor under the class
     * lock.
     */
    @Keep
    internal fun handleMessageCallback(topic: String, data: ByteArray) {
        assertCurrentThreadNotMain()
        Log.d(TAG, "handleMessageCallback: $topic")
        synchronized(MqttProvider::class.java) {
            if (!isResumed) {
                return
            }
            val device = getTopicDevice(topic)
            if (device == null) {
                Log.e(TAG, "No matching device: $topic")
                return
            }
            val mac = device.mac
            // Matches the first three "word/" segments. Example: "v/3/0aff/state/x" gives the base
            // "v/3/0aff/" and the custom part "state/x".
            val pattern = Pattern.compile("([\\w]+/){3}", Pattern.CASE_INSENSITIVE)
            val matcher: Matcher = pattern.matcher(topic)
            if (!matcher.find()) {
                Log.e(TAG, "Wrong topic: $topic")
            }
            val baseTopic = matcher.group()
            val customTopic = topic.replace(baseTopic, "")
            val topicType = parseTopicType(customTopic)
            if (topicType == null) {
                Log.e(TAG, "topicType == null")
                return
            }
            // The vendor object is needed to build MqttDiscoveredDevice, so devices of
            // unregistered vendors cannot be discovered.
            val vendor = mqttVendors[device.vendor] ?: return
            // Null when no callback is registered or it was collected. The device bookkeeping
            // below still runs in that case.
            val callback = providerCallbacks[mac]?.get()
            val command = MqttRecord(topicType.getAsMqttTopicPath(), data)
            if (topicType.getAsMqttTopicPath() == CmdMqttIsConnect.TOPIC) {
                // On "connected", a device entry is created only when none exists for the MAC or
                // the stored type differs. A repeated connected message still reaches
                // onTopicConnected but does not fire onDeviceFound again.
                if (CmdMqttIsConnect.fromMqttPayload(command).isConnected) {
                    val discoveredDevice = discoveredDevices[mac]
                    // A single isConnect publish can arrive twice, through the exact
                    // connection-state subscription and through the state/# wildcard. This check
                    // keeps the second copy from creating a duplicate found event.
                    if (discoveredDevice == null || discoveredDevice.type.toInt() != device.type) {
                        val macAddress = MacAddress.fromHex(mac)
                        val discoveryType = TransportManager.convertDiscoveryType(macAddress, device.type, vendor.name)
                        val newDevice = MqttDiscoveredDevice(macAddress,
                                vendor,
                                device.type.toShort(),
                                0,
                                null,
                                null,
                                mqttProviderConfig,
                                discoveryType.toShort())
                        discoveredDevices[mac] = newDevice
                        onDeviceFound.invoke(newDevice)
                    }
                    callback?.onTopicConnected(device.type)
                } else {
                    // A device is reported lost only if the stored entry has the same type, so a
                    // disconnect for one type does not drop a different type registered under that
                    // MAC.
                    val discoveredDevice = discoveredDevices[mac]
                    if (discoveredDevice != null && discoveredDevice.type.toInt() == device.type) {
                        if (discoveredDevices.remove(mac) != null) {
                            onDeviceLost.invoke(discoveredDevice)
                        }
                    }
                    callback?.onTopicDisconnected(device.type)
                }
            } else if (topicType.getAsMqttTopicPath() == CmdLastWifi.TOPIC) {
                val macAddress = MacAddress.fromHex(mac)
                val discoveryType = TransportManager.convertDiscoveryType(macAddress, device.type, device.vendor)

                val newDevice = MqttDiscoveredDevice(macAddress,
                        vendor,
                        device.type.toShort(),
                        0,
                        null,
                        null,
                        mqttProviderConfig,
                        discoveryType.toShort())
                MqttTransport.onCommandReceived(newDevice, command)
            } else if (topicType.getAsMqttTopicPath() == CmdBaseType.TOPIC) {
                val discoveredDevice = discoveredDevices[mac]
                if (discoveredDevice != null && discoveredDevice.type.toInt() == device.type) {
                    val cmdBaseType = CmdBaseType.fromMqttPayload(command)
                    val baseType = cmdBaseType.baseType
                    val newDiscoveryType = TransportManager.convertDiscoveryType(discoveredDevice.macAddress, baseType.toInt(), discoveredDevice.vendor.name)
                    val newDevice = discoveredDevice.copy(baseType = newDiscoveryType.toShort())
                    discoveredDevices[mac] = newDevice
                    onDeviceFound.invoke(newDevice)
                }
            } else {
                // Every other state subtopic goes to the device's provider callback. With no
                // callback, the message is dropped.
                callback?.onMessageArrived(command)
            }
        }
    }

    /**
     * Reflects local bookkeeping only, not whether the broker accepted the subscription.
     */
    @Keep
    private fun isTopicSubscribed(topic: String): Boolean {
        return topicListeners.containsKey(topic)
    }

    /**
     * The listener is recorded whenever a client exists, even when offline or after a subscribe
     * error. resubscribeToTopics and messageArrived routing rely on that record.
     */
    @Keep
    private fun subscribeToTopic(topic: String?, qos: MqttQos?, callback: MqttNewMessageCallback) {
        if (topic.isNullOrEmpty()) {
            throw IllegalArgumentException("topic is null or empty")
        }
        if (qos == null) {
            throw IllegalArgumentException("QoS cannot be null.")
        }
        Log.d(TAG, "subscribeToTopic $topic")
        // With a null client, neither the broker call nor the listener record happens.
        mqttClient?.let { client ->
            try {
                if (client.isConnected) {
                    client.subscribe(topic, qos.asInt)
                }
            } catch (e: MqttException) {
                Log.e(TAG, "Client error when subscribing.", e)
            }
            val listener = MqttTopic(topic, qos, callback)
            topicListeners[topic] = listener
        }
    }

    /**
     * Subscribes to devices .
     */
    @Keep
    private fun subscribeDevice(device: ObservableDevice) {
        // Does nothing unless the provider is resumed and Connected. Until then the device stays
        // only in observableDevices and is picked up by subscribeDevices on the next Connected
        // status.
        assertCurrentThreadNotMain()
        synchronized(MqttProvider::class.java) {
            if (isResumed) {
                Log.d(TAG, "subscribeConnection")
                if (connectionState == MqttProviderConnectionState.Connected) {
                    val connectionStateTopic = getConnectionStateTopic(device.token, device.type)
                    if (!isTopicSubscribed(connectionStateTopic)) {
                        subscribeToTopic(connectionStateTopic, MqttQos.QOS1, messageCallback)
                    }
                    val lastWifiStateTopic = getLastWifiStateTopic(device.token, device.type)
                    if (!isTopicSubscribed(lastWifiStateTopic)) {
                        subscribeToTopic(lastWifiStateTopic, MqttQos.QOS1, messageCallback)
                    }
                    val deviceStateTopic = getDeviceStateTopic(device.token, device.type)
                    // The state wildcard is kept only while a live provider callback exists for
                    // the MAC; otherwise it is removed. The connection-state and last-wifi topics
                    // are always kept for discovery.
                    if (providerCallbacks[device.mac]?.get() == null) {
                        unsubscribeTopic(deviceStateTopic)
                    } else {
                        if (!isTopicSubscribed(deviceStateTopic)) {
                            subscribeToTopic(deviceStateTopic, MqttQos.QOS1, messageCallback)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from userStatusCallback on each Connected status to replay the subscriptions of every
     * observed device.
     */
    @Keep
    private fun subscribeDevices() {
        assertCurrentThreadNotMain()
        synchronized(MqttProvider::class.java) {
            if (isResumed) {
                if (connectionState == MqttProviderConnectionState.Connected) {
                    Log.d(TAG, "subscribe all devices")
                    for (device in observableDevices) {
                        subscribeDevice(device)
                    }
                }
            }
        }
    }

    /**
     * The listener is removed even when the broker unsubscribe fails or the client is offline, so
     * local routing stops in either case.
     */
    @Keep
    private fun unsubscribeTopic(topic: String?) {
        if (topic.isNullOrEmpty()) {
            throw IllegalArgumentException("topic is null or empty")
        }
        mqttClient?.let { client ->
            try {
                if (client.isConnected) {
                    client.unsubscribe(topic)
                }
            } catch (e: MqttException) {
                Log.e(TAG, "Client error while unsubscribing.", e)
            }
            topicListeners.remove(topic)
        }
    }

    /**
     * Drops all three topics of the device, tells its callback it is disconnected and reports it
     * lost if a matching-type entry was discovered. This ends the device on every path.
     */
    @Keep
    private fun unsubscribeDevice(device: ObservableDevice) {
        assertCurrentThreadNotMain()
        synchronized(MqttProvider::class.java) {
            if (isResumed) {
                val connectionStateTopic = getConnectionStateTopic(device.token, device.type)
                unsubscribeTopic(connectionStateTopic)
                val lastWifiStateTopic = getLastWifiStateTopic(device.token, device.type)
                unsubscribeTopic(lastWifiStateTopic)
                val deviceStateTopic = getDeviceStateTopic(device.token, device.type)
                unsubscribeTopic(deviceStateTopic)
                // The callback registration itself is kept, so a device that is later subscribed
                // again can still reach it.
                val callback: MqttProviderCallback? = providerCallbacks[device.mac]?.get()
                callback?.onTopicDisconnected(device.type)
                val discoveredDevice = discoveredDevices[device.mac]
                if (discoveredDevice != null && discoveredDevice.type.toInt() == device.type) {
                    if (discoveredDevices.remove(device.mac) != null) {
                        onDeviceLost.invoke(discoveredDevice)
                    }
                }
            }
        }
    }

    /**
     * Only acts while Connected. In other states the topic records are cleared elsewhere, on loss
     * or on connect.
     */
    @Keep
    private fun unsubscribeDevices() {
        assertCurrentThreadNotMain()
        synchronized(MqttProvider::class.java) {
            if (isResumed) {
                if (connectionState == MqttProviderConnectionState.Connected) {
                    for (device in observableDevices) {
                        unsubscribeDevice(device)
                    }
                }
            }
        }
    }

    /**
     * Matches an MQTT filter against a concrete topic segment by segment. "+" accepts any single
     * segment, and "#" accepts everything from its position on.
     */
    @Keep
    private fun isTopicMatch(topic: String, receivedTopic: String): Boolean {
        val topicParts = topic.split("/").toTypedArray()
        val receivedTopicParts = receivedTopic.split("/").toTypedArray()
        // A filter with more segments than the topic cannot match, and this check also keeps the
        // loop index inside receivedTopicParts.
        if (topicParts.size > receivedTopicParts.size) {
            return false
        }
        for (i in topicParts.indices) {
            val topicPart = topicParts[i]
            val receivedTopicPart = receivedTopicParts[i]
            // Example: "a/#" against "a/b/c" returns true at the second segment, even though the
            // segment counts differ.
            if ("#" == topicPart) {
                return true
            } else if ("+" == topicPart) {
                continue
            } else if (topicPart != receivedTopicPart) {
                return false
            }
        }
        // Without "#", the counts must be equal. "a/b" against "a/b/c" ends the loop matching but
        // returns false here, and "a/+/c" against "a/b/c" returns true.
        return topicParts.size == receivedTopicParts.size
    }

    /**
     * Connects to the broker with the given options.
     *
     * @param mqttConnectOptions MQTT connection options.
     */
    @Keep
    private fun mqttConnect(mqttConnectOptions: MqttConnectOptions) {
        // A negative keep-alive throws before any state is reset.
        mqttConnectOptions.keepAliveInterval =
                if (userKeepAlive >= 0) userKeepAlive
                else throw IllegalArgumentException()
        // A fresh connect starts with no subscriptions and no queued publishes. The device
        // subscriptions are rebuilt after Connected by userStatusCallback.
        topicListeners.clear()
        mqttMessageQueue.clear()
        // Sets the attempt counter to 0 and the retry delay to minReconnectRetryTime, 1 second by
        // default.
        resetReconnect()
        userDisconnect = false
        // The Paho callback must be in place before connect so that a loss or message right after
        // connecting is handled.
        setupCallbackForMqttClient()
        try {
            // Connecting is published to state observers first. userStatusCallback only logs this
            // status.
            handleConnectionsStateChanged(MqttProviderConnectionState.Connecting)
            userConnectionCallback()
            // The connect is asynchronous. The listener runs later on a Paho thread, which is why
            // subscribeDevices asserts only that it is not on the main thread.
            mqttClient?.connect(mqttConnectOptions, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    // We are connected
                    Log.d(TAG, "onSuccess: mqtt connection is successful.")
                    handleConnectionsStateChanged(MqttProviderConnectionState.Connected)
                    lastConnackTime = System.currentTimeMillis()
                    // Messages queued before this point are drained one at a time through
                    // publishMessagesFromQueue, which only starts because the state was set to
                    // Connected just above.
                    if (mqttMessageQueue.size > 0) {
                        publishMessagesFromQueue()
                    }
                    userConnectionCallback()
                }

                // A first connect that fails goes into the reconnect loop when automatic reconnect
                // is on and close() has not been called. Otherwise it ends in Disconnected with
                // the failure passed on.
                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    Log.w(TAG, "onFailure: connection failed.")
                    if (!userDisconnect && autoReconnect) {
                        handleConnectionsStateChanged(MqttProviderConnectionState.Reconnecting)
                        userConnectionCallback()
                        scheduleReconnect()
                    } else {
                        handleConnectionsStateChanged(MqttProviderConnectionState.Disconnected)
                        userConnectionCallback(exception)
                    }
                }
            })
        } catch (e: MqttException) {
            // 32100: client already connected, 32110: connect already in progress
            when (e.reasonCode.toShort()) {
                32100.toShort() -> {
                    handleConnectionsStateChanged(MqttProviderConnectionState.Connected)
                    userConnectionCallback()
                }
                32110.toShort() -> {
                    handleConnectionsStateChanged(MqttProviderConnectionState.Connecting)
                    userConnectionCallback()
                }
                else -> {
                    handleConnectionsStateChanged(MqttProviderConnectionState.Disconnected)
                    userConnectionCallback(e)
                }
            }
        }
    }

    /**
     * Runs on the shared reconnect thread. A state of Disconnected, as set by close() or after the
     * retry limit, stops the loop here.
     */
    @Keep
    private fun reconnectToSession() {
        mqttClient?.let { client ->
            if (connectionState != MqttProviderConnectionState.Disconnected) {
                Log.d(TAG, "attempting to reconnect to mqtt broker")
                val options = MqttConnectOptions()
                options.userName = (mqttProviderConfig.login)
                options.password = (mqttProviderConfig.password.toCharArray())
                options.keepAliveInterval =
                        if (userKeepAlive >= 0) userKeepAlive
                        else throw IllegalArgumentException()
                setupCallbackForMqttClient()
                try {
                    // The attempt counter is raised before each try, and scheduleReconnect
                    // compares it with maxAutoReconnectAttempts.
                    Log.d(TAG, "mqtt reconnecting attempt ${++autoReconnectsAttempted}")
                    client.connect(options, null, object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            Log.d(TAG, "Reconnect successful")
                            handleConnectionsStateChanged(MqttProviderConnectionState.Connected)
                            lastConnackTime = System.currentTimeMillis()
                            if (mqttMessageQueue.size > 0) {
                                publishMessagesFromQueue()
                            }
                            userConnectionCallback()
                        }

                        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                            Log.e(TAG, "Reconnect failed", exception)
                            // The state depends on whether another try was scheduled. Once the
                            // limit is reached, scheduleReconnect returns false and the state
                            // settles at Disconnected.
                            val rescheduled = scheduleReconnect()
                            if (rescheduled) {
                                handleConnectionsStateChanged(MqttProviderConnectionState.Reconnecting)
                                userConnectionCallback()
                            } else {
                                handleConnectionsStateChanged(MqttProviderConnectionState.Disconnected)
                                userConnectionCallback()
                            }
                        }
                    })
                } catch (reconnectException: MqttException) {
                    Log.e(TAG, "Exception during reconnect, exception: ", reconnectException)
                    val rescheduled = scheduleReconnect()
                    if (rescheduled) {
                        handleConnectionsStateChanged(MqttProviderConnectionState.Reconnecting)
                        userConnectionCallback()
                    } else {
                        handleConnectionsStateChanged(MqttProviderConnectionState.Disconnected)
                        userConnectionCallback(reconnectException)
                    }
                }
            }
        }
    }

    /**
     * Installs the Paho callback that ties connection loss, delivery acknowledgements and incoming
     * messages back into this provider. It is installed again before each connect and reconnect.
     */
    @Keep
    private fun setupCallbackForMqttClient() {
        Log.d(TAG, "Setting up Callback for MqttClient")
        mqttClient?.let { client ->
            val pahoCallback = object : MqttCallback {
                // A loss goes into the retry loop unless close() set userDisconnect or automatic
                // reconnect is off.
                override fun connectionLost(cause: Throwable?) {
                    if (cause != null) {
                        Log.e(TAG, "connection is Lost", cause)
                    } else {
                        Log.e(TAG, "connection is Lost")
                    }
                    if (!userDisconnect && autoReconnect) {
                        handleConnectionsStateChanged(MqttProviderConnectionState.Reconnecting)
                        userConnectionCallback()
                        scheduleReconnect()
                    } else {
                        handleConnectionsStateChanged(MqttProviderConnectionState.Disconnected)
                        userConnectionCallback(cause)
                    }
                }

                // Only publishes that carried a PublishMessageUserData context get a Success
                // report. publishMessagesFromQueue attaches that context only when a callback
                // exists.
                override fun deliveryComplete(token: IMqttDeliveryToken?) {
                    Log.d(TAG, "delivery is complete")
                    if (token != null) {
                        val userData = token.userContext
                        if (userData is PublishMessageUserData) {
                            userPublishCallback(userData.userCallback, MqttMessageDeliveryCallback.MessageDeliveryStatus.Success, userData.userData)
                        }
                    }
                }

                override fun messageArrived(topic: String, message: MqttMessage) {
                    Log.d(TAG, "message arrived on topic: $topic = [" + String(message.payload) + "]")
                    val data = message.payload
                    // The filter keys are copied under the class lock, so routing can iterate
                    // while subscriptions change on other threads.
                    val topics = synchronized(MqttProvider::class.java) { HashMap(topicListeners).keys }
                    for (subscribedTopic in topics) {
                        // One topic can match several filters, such as an exact state topic and
                        // the device's state/# wildcard. In that case the listener is invoked once
                        // per match.
                        if (isTopicMatch(subscribedTopic, topic)) {
                            val listener = topicListeners[subscribedTopic]
                            listener?.callback?.onMessageArrived(topic, data)
                        }
                    }
                }
            }
            client.setCallback(pahoCallback)
        }
    }

    /**
     * Latency is kept only while Connected and reset to 0 in any other state. Observers are
     * notified only when the state or the latency really changes, so repeated calls with the same
     * state are silent.
     */
    @Keep
    internal fun handleConnectionsStateChanged(connectionState: MqttProviderConnectionState) {
        val newLatency = if (connectionState == MqttProviderConnectionState.Connected) connectionLatency else 0L
        // Example: moving from Connected with latency 42 to Reconnecting changes both values to
        // (Reconnecting, 0) and fires one notification.
        if ((connectionLatency != newLatency) || (this.connectionState != connectionState)) {
            connectionLatency = newLatency
            this.connectionState = connectionState
            Log.d(TAG, "on connection state changed")
            val providerState = getProviderState()
            // Observers are called with a snapshot list, so a callback may add or remove observers
            // while being notified.
            val callbacks = ArrayList(providerStateCallbacks)
            Log.d(TAG, "callbacks = ${callbacks.size}")
            callbacks.forEach {
                it.onStateChanged(mqttProviderConfig, providerState)
            }

        }
    }

    /**
     * Called from the ping timer thread. A measurement that leaves the value unchanged triggers no
     * notification.
     */
    @Keep
    internal fun handleLatencyReceived(latency: Long) {
        val connectionState = this.connectionState
        // Pings that finish while not Connected report 0, which matches what
        // handleConnectionsStateChanged stores for other states.
        val newLatency = if (connectionState == MqttProviderConnectionState.Connected) latency else 0L
        if (connectionLatency != newLatency) {
            connectionLatency = newLatency
            Log.d(TAG, "on latency changed")
            val providerState = getProviderState()
            val callbacks = ArrayList(providerStateCallbacks)
            Log.d(TAG, "callbacks = ${callbacks.size}")
            callbacks.forEach {
                it.onStateChanged(mqttProviderConfig, providerState)
            }
        }
    }

    /**
     * Returns false without scheduling once the attempt limit is reached. A limit of -1, the
     * default, never stops the loop.
     */
    @Keep
    private fun scheduleReconnect(): Boolean {
        Log.d(TAG, "schedule Reconnect attempt $autoReconnectsAttempted of $maxAutoReconnectAttempts in $currentReconnectRetryTime seconds.")
        if (maxAutoReconnectAttempts != -1 && autoReconnectsAttempted >= maxAutoReconnectAttempts) {
            Log.w(TAG, "schedule reconnect returns false")
            return false
        }
        // The reconnect thread is static and started lazily on first use. The NEW check under its
        // monitor keeps two providers from both calling start().
        val handlerThread = synchronized(reconnectHandlerThread) {
            if (reconnectHandlerThread.state == Thread.State.NEW) {
                reconnectHandlerThread.start()
            }
            reconnectHandlerThread
        }
        // The delay is currentReconnectRetryTime seconds; after resetReconnect that is 1 s, or
        // 1000 ms.
        Handler(handlerThread.looper).postDelayed({
            Log.d(TAG, "TID: ${handlerThread.threadId} trying to reconnect to session")
            // When the client has reconnected in the meantime, the scheduled attempt does nothing.
            // When the client is null, it also does nothing, because null is not false.
            if (mqttClient?.isConnected == false) {
                reconnectToSession()
            }
        }, (currentReconnectRetryTime * MILLIS_IN_ONE_SECOND).toLong())
        return true
    }

    /**
     * Called from mqttConnect so that a new connect does not inherit attempts used up by an
     * earlier session.
     */
    @Keep
    private fun resetReconnect() {
        Log.d(TAG, "resetting reconnect attempt and retry time")
        autoReconnectsAttempted = 0
        currentReconnectRetryTime = minReconnectRetryTime
    }

    /**
     * Disconnects only a client that reports being connected. Errors are logged and the rest of
     * close() continues.
     */
    @Keep
    private fun reset() {
        if (mqttClient?.isConnected == true) {
            try {
                mqttClient?.disconnect()
            } catch (e: MqttException) {
                Log.e(TAG, "Client error when disconnecting.", e)
            }
        }
    }

    /**
     * Replays every recorded filter at its stored QoS from a copy of the listener values. Each
     * failure is logged on its own and does not stop the others.
     */
    @Keep
    private fun resubscribeToTopics() {
        Log.d(TAG, "Auto-resubscribe is enabled. Resubscribing to previous topics.")
        mqttClient?.let { client ->
            ArrayList(topicListeners.values).forEach { (topic, qos) ->
                try {
                    client.subscribe(topic, qos.asInt)
                } catch (e: MqttException) {
                    Log.e(TAG, "Error while resubscribing to previously subscribed topics.", e)
                }
            }
        }
    }

    /**
     * Returns false only when the queue is full and fullQueueKeepsOldest is set. By default a full
     * queue drops its oldest entry instead.
     */
    @Keep
    private fun putMessageInQueue(message: ByteArray, topic: String, qos: MqttQos, userData: PublishMessageUserData): Boolean {
        val queueMessage = MqttQueueMessage(topic, message, qos, userData)
        synchronized(mqttMessageQueue) {
            // Example with a bound of 100: a 101st message removes the head and is appended, so
            // the size stays at 100.
            if (mqttMessageQueue.size >= offlinePublishQueueBound) {
                if (fullQueueKeepsOldest) {
                    return false
                } else {
                    mqttMessageQueue.removeAt(0)
                }
            }

            mqttMessageQueue.add(queueMessage)
        }
        return true
    }

    /**
     * A null callback means the caller asked for no delivery report, so the status is dropped.
     */
    @Keep
    private fun userPublishCallback(callback: MqttMessageDeliveryCallback?,
                                    status: MessageDeliveryStatus,
                                    userData: Any?) {
        if (callback != null) {
            callback.statusChanged(status, userData)
        }
    }

    /**
     * Sends at most one queued message per call and then checks again after drainingInterval on
     * the main looper. With the 250 ms default, four queued messages go out at about 0, 250, 500
     * and 750 ms.
     */
    @Keep
    private fun publishMessagesFromQueue() {
        if (connectionState == MqttProviderConnectionState.Connected) {
            // The message is taken off under the queue monitor, so a concurrent putMessageInQueue
            // cannot interleave with the removal.
            val message = synchronized(mqttMessageQueue) { if (mqttMessageQueue.isEmpty()) null else mqttMessageQueue.removeAt(0) }
            if (message != null) {
                try {
                    // The user data is passed as the token context only when a callback exists,
                    // and deliveryComplete reports Success from it.
                    if (message.userData?.userCallback != null) {
                        mqttClient?.publish(message.topic, message.message, message.qos.asInt, false, message.userData, null)
                    } else {
                        mqttClient?.publish(message.topic, message.message, message.qos.asInt, false, null, null)
                    }
                } catch (e: MqttException) {
                    userPublishCallback(message.userData?.userCallback, MessageDeliveryStatus.Fail, message.userData?.userData)
                }
            }
            // The re-check runs on the main thread. Draining stops once the queue is empty or the
            // state has left Connected.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!mqttMessageQueue.isEmpty() && connectionState == MqttProviderConnectionState.Connected) {
                    publishMessagesFromQueue()
                }
            }, drainingInterval)
        }
    }

    /**
     * Shuts the provider down in an order that lets observers see the final state before they are
     * removed.
     */
    @Keep
    override fun close() {
        Log.d(TAG, "Close ${mqttProviderConfig.hostUrl}")
        // Cleared first, so that message handling and the subscribe, command and device paths stop
        // acting while the teardown below runs.
        isResumed = false
        // Must be set before the disconnect, so that any connection-lost callback it causes does
        // not schedule a reconnect.
        userDisconnect = true
        reset()
        topicListeners.clear()
        // The Disconnected notification reaches the state observers before
        // clearProviderStateCallbacks removes them.
        handleConnectionsStateChanged(MqttProviderConnectionState.Disconnected)
        clearProviderStateCallbacks()
        // With the state now Disconnected, this reports ConnectionLost to userStatusCallback,
        // which reports every discovered device lost and tells provider callbacks the connection
        // is gone.
        userConnectionCallback()
        providerCallbacks.clear()
        unsubscribeDevices()
    }


    fun getAppId(): String {
        return appId
    }

    fun getMqttProviderConfig(): MqttProviderConfig {
        return mqttProviderConfig
    }

    /**
     * Returns the live map, so vendors added through it are the ones handleMessageCallback looks
     * up.
     */
    fun getMqttVendors(): ConcurrentHashMap<String, MqttVendor> {
        return mqttVendors
    }

    fun getOnDeviceAdvertising(): OnDeviceAdvertising {
        return onDeviceAdvertising
    }

    fun getOnDeviceFound(): OnDeviceFound {
        return onDeviceFound
    }

    fun getOnDeviceLost(): OnDeviceLost {
        return onDeviceLost
    }

    /**
     * A snapshot of the state and latency at the moment of the call.
     */
    @Keep
    fun getProviderState(): MqttProviderState {
        return MqttProviderState(connectionState, connectionLatency)
    }

    /**
     * Rejects null input, then encodes the text as UTF-8 and hands it to publishData without a
     * delivery callback.
     */
    @Keep
    fun publishString(string: String?, topic: String?, qos: MqttQos?) {
        if (string == null) {
            throw IllegalArgumentException("publish string is null")
        }
        if (topic.isNullOrEmpty()) {
            throw IllegalArgumentException("topic is null or empty")
        }
        if (qos == null) {
            throw IllegalArgumentException("QoS cannot be null")
        }
        val data = string.toByteArray(StandardCharsets.UTF_8)
        publishData(data, topic, qos)
    }

    /**
     * Same checks and UTF-8 encoding as the overload above, but passes the delivery callback and
     * its user data through to publishData.
     */
    @Keep
    fun publishString(string: String?, topic: String?, qos: MqttQos?, userCallback: MqttMessageDeliveryCallback?, userData: Any?) {
        if (string == null) {
            throw IllegalArgumentException("publish string is null")
        }
        if (topic.isNullOrEmpty()) {
            throw IllegalArgumentException("topic is null or empty")
        }
        if (qos == null) {
            throw IllegalArgumentException("QoS cannot be null")
        }
        val data = string.toByteArray(StandardCharsets.UTF_8)
        publishData(data, topic, qos, userCallback, userData)
    }

    /**
     * Publishes at once when Connected with nothing queued. Otherwise the data is queued so that
     * it is not sent ahead of older queued messages, or it is dropped when the state is Connecting
     * or Disconnected.
     */
    @Keep
    @JvmOverloads
    fun publishData(data: ByteArray, topic: String?, qos: MqttQos?, userCallback: MqttMessageDeliveryCallback? = null, publishUserData: Any? = null) {
        if (topic.isNullOrEmpty()) {
            throw IllegalArgumentException("topic is null or empty")
        }
        if (qos == null) {
            throw IllegalArgumentException("QoS cannot be null")
        }
        val userData = PublishMessageUserData(userCallback, publishUserData)
        // The connection state is read without a lock, so a state change during this call can
        // route the message to the other branch.
        if (connectionState == MqttProviderConnectionState.Connected) {
            // The direct publish uses the wrapped user data as its context, so deliveryComplete
            // can report Success to userCallback.
            if (mqttMessageQueue.isEmpty()) {
                try {
                    Log.d(TAG, "Publish to topic: " + topic + " / " + data.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') })
                    mqttClient?.publish(topic, data, qos.asInt, false, userData, null)
                } catch (e: MqttException) {
                    if (userCallback != null) {
                        userPublishCallback(userCallback, MessageDeliveryStatus.Fail, publishUserData)
                    } else {
                        Log.e(TAG, "Client error while publishing.", e)
                    }
                }
            } else {
                // Enqueueing while Connected depends on the draining already in progress to send
                // this message.
                if (!putMessageInQueue(data, topic, qos, userData)) {
                    userPublishCallback(userCallback, MessageDeliveryStatus.Fail, publishUserData)
                }
            }
        } else if (connectionState == MqttProviderConnectionState.Reconnecting) {
            // With the offline queue turned off, publishes made while reconnecting are discarded
            // and no callback is invoked.
            if (offlinePublishQueueEnabled) {
                if (!putMessageInQueue(data, topic, qos, userData)) {
                    userPublishCallback(userCallback, MessageDeliveryStatus.Fail, publishUserData)
                }
            }
        } else {
            // This branch also reports no status to userCallback.
            Log.e(TAG, "Client is disconnected or not yet connected.")
        }
    }

    /**
     * The new observer is told the current state at once, so it does not have to wait for the next
     * change.
     */
    @Keep
    fun addProviderStateCallback(callback: MqttProviderStateCallback) {
        Log.d(TAG, "addProviderCallback $callback")
        providerStateCallbacks.add(callback)
        callback.onStateChanged(mqttProviderConfig, getProviderState())
    }

    @Keep
    fun removeProviderStateCallback(callback: MqttProviderStateCallback) {
        Log.d(TAG, "removeProviderCallback $callback")
        providerStateCallbacks.remove(callback)
    }

    @Keep
    fun clearProviderStateCallbacks() {
        providerStateCallbacks.clear()
    }

    /**
     * Registers the device callback weakly and tells it straight away whether the device is
     * currently discovered. Only a discovered device also gets its state wildcard subscribed here.
     */
    @Keep
    fun subscribeConnection(mac: String, token: ByteArray, type: Int, mqttProviderCallback: MqttProviderCallback) {
        assertCurrentThreadNotMain()
        synchronized(MqttProvider::class.java) {
            if (isResumed) {
                // A second call for the same MAC replaces the earlier callback.
                providerCallbacks[mac] = WeakReference(mqttProviderCallback)
                val discoveredDevice = discoveredDevices[mac]
                if (discoveredDevice != null) {
                    mqttProviderCallback.onTopicConnected(type)
                    val deviceStateTopic = getDeviceStateTopic(token, type)
                    if (!isTopicSubscribed(deviceStateTopic)) {
                        subscribeToTopic(deviceStateTopic, MqttQos.QOS1, messageCallback)
                    }
                } else {
                    // No topic is subscribed for a device that has not been discovered. Its state
                    // wildcard is added by subscribeDevice once a callback is registered and the
                    // client is Connected.
                    mqttProviderCallback.onTopicDisconnected(type)
                }
            }
        }
    }

    /**
     * Removing the callback and the state wildcard stops per-device messages. The connection-state
     * and last-wifi topics stay subscribed, so discovery continues.
     */
    @Keep
    fun unsubscribeConnection(mac: String, token: ByteArray, type: Int) {
        assertCurrentThreadNotMain()
        synchronized(MqttProvider::class.java) {
            if (isResumed) {
                providerCallbacks.remove(mac)
                val deviceStateTopic = getDeviceStateTopic(token, type)
                unsubscribeTopic(deviceStateTopic)
            }
        }
    }

    /**
     * Publishes the record at QoS 1 on the device's control topic. Because it goes through
     * publishData, it is queued or dropped under the same rules as any other publish.
     */
    @Keep
    fun sendCommand(token: ByteArray, type: Int, record: MqttRecord) {
        assertCurrentThreadNotMain()
        synchronized(MqttProvider::class.java) {
            if (isResumed) {
                val controlTopic = getControlTopic(token, type)
                val subTopic = record.getJoinedTopic()
                // Example: type 3, token "0aff" and a record joined as "light/on" give baseTopic +
                // "3/0aff/control/light/on".
                val topic = controlTopic + subTopic
                val data: ByteArray = record.getValueAsBytes()
                publishData(data, topic, MqttQos.QOS1)
            }
        }
    }

    /**
     * Sets required devices by mac and type,
     * subscribes to required topics,
     * unsubscribes from redundant devices and topics.
     */
    @Keep
    fun setObservableDevices(observableDevices: List<ObservableDevice>) {
        // Reconciles the observed set with the given list in two passes. Devices are identified by
        // MAC plus type, and a token change counts as a replacement.
        assertCurrentThreadNotMain()
        synchronized(MqttProvider::class.java) {
            // Add devices
            for (newDevice in observableDevices) {
                // A linear search of the current list, so each call costs the product of the old
                // and new list sizes.
                var oldDevice: ObservableDevice? = null
                for (device in this.observableDevices) {
                    if ((device.mac == newDevice.mac) && (device.type == newDevice.type)) {
                        oldDevice = device
                        break
                    }
                }
                if (oldDevice == null) {
                    this.observableDevices.add(newDevice)
                    subscribeDevice(newDevice)
                } else {
                    // The old device is unsubscribed, and so reported lost, before the new one is
                    // added. A token change therefore shows up as a lost event followed by fresh
                    // subscriptions.
                    if ((!oldDevice.token.contentEquals(newDevice.token)) || (oldDevice.type != newDevice.type)) {
                        this.observableDevices.remove(oldDevice)
                        unsubscribeDevice(oldDevice)
                        this.observableDevices.add(newDevice)
                        subscribeDevice(newDevice)
                    }
                }
            }
            // Remove devices
            for (oldDevice in this.observableDevices) {
                // The loop runs over a snapshot of the copy-on-write list, so removing entries
                // inside it does not disturb the iteration.
                var found = false
                for (newDevice in observableDevices) {
                    if ((oldDevice.mac == newDevice.mac) && (oldDevice.type == newDevice.type)) {
                        found = true
                        break
                    }
                }
                // Devices missing from the new list are unsubscribed, which also reports them lost
                // and tells their callback they are disconnected.
                if (!found) {
                    this.observableDevices.remove(oldDevice)
                    unsubscribeDevice(oldDevice)
                }
            }
        }
    }

    /**
     * The constants set the initial values of the tunable fields. The reconnect thread is shared
     * by every provider in the process.
     */
    companion object {
        internal val TAG = MqttProvider::class.java.simpleName!!
        /**
         * Prepended to the normalised appId to form the MQTT client id.
         */
        private const val MQTT_CLIENT_ID_PREFIX = "Android "

        private const val DEFAULT_KEEP_ALIVE_SECONDS = 10
        private const val DEFAULT_AUTO_RECONNECT_ENABLED = true
        private const val DEFAULT_AUTO_RECONNECT_ATTEMPTS = 10
        /**
         * Used by resetReconnect as the delay before each scheduled reconnect.
         */
        private const val DEFAULT_MIN_RECONNECT_RETRY_TIME_SECONDS = 1
        private const val DEFAULT_MAX_RECONNECT_RETRY_TIME_SECONDS = 64
        private const val DEFAULT_OFFLINE_PUBLISH_QUEUE_ENABLED = true
        private const val MILLIS_IN_ONE_SECOND = 1000
        /**
         * The queue size at which putMessageInQueue starts dropping messages.
         */
        private const val DEFAULT_OFFLINE_PUBLISH_QUEUE_BOUND = 100
        private const val DEFAULT_MILLIS_BETWEEN_QUEUE_PUBLISHES: Long = 250
        private const val DEFAULT_CONNECTION_STABILITY_TIME_SECONDS = 10
        /**
         * The -1 value tells scheduleReconnect to retry without limit.
         */
        private const val INFINITE_AUTO_RECONNECT_ATTEMPTS = -1

        /**
         * Started on the first scheduleReconnect. Once running, it serves all later reconnect
         * tasks through Handlers bound to its looper.
         */
        private val reconnectHandlerThread = HandlerThread("MQTT Reconnect thread")
    }
}
