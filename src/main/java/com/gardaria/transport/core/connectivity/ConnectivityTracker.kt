/*
 * Tracks the device's current network and publishes it as a StateFlow of ConnectivityInfo. init
 * caches system services from the application context and must run before start, because
 * updateConnectivityInfo reads the lateinit appContext. start registers a NetworkCallback and a
 * timer that re-reads the state every five seconds, and close undoes both; all of these run
 * asynchronously on coroutineScope. Every refresh path (callback, timer tick, refresh) runs
 * updateConnectivityInfo while holding one Mutex. That method reads the active network's
 * capabilities and, on Wi-Fi or Ethernet, pings the gateway to keep a rolling average. The
 * isResumed flag, read under the same lock, makes work that arrives after close do nothing.
 */
package com.gardaria.transport.core.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.CopyOnWriteArraySet

@Keep
object ConnectivityTracker {
    private const val TAG = "ConnectivityTracker"

    /**
     * True from start until close. It is written only under mutex, so checks made after taking the
     * lock see the current state.
     */
    @Keep
    private var isResumed = false

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. close never cancels this
     * scope, so start can reuse it after a close.
     */
    @Keep
    val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Holds a default ConnectivityInfo() until the first update. Being a StateFlow, it drops an
     * emission that equals the current value.
     */
    @Keep
    private val mConnectivityInfo: MutableStateFlow<ConnectivityInfo> = MutableStateFlow(value = ConnectivityInfo())

    /**
     * Has no SupervisorJob and is cancelled as a whole by cancelPingTimer. initPingTimer replaces
     * it because a cancelled scope cannot run new launches.
     */
    @Keep
    private var timeoutScope = CoroutineScope(Dispatchers.IO)

    /**
     * Milliseconds between timer-driven updates.
     */
    @Keep
    private const val PingInterval = 5000L

    @Keep
    private var connectivityManager: ConnectivityManager? = null
    @Keep
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Networks reported by onAvailable and not yet reported by onLost.
     */
    @Keep
    private var activeNetworks = CopyOnWriteArraySet<Network>()

    @Keep
    private var telephonyManager: TelephonyManager? = null
    @Keep
    private lateinit var appContext: Context
    @Keep
    private var wifiManager: WifiManager? = null
    /**
     * Rolling window of at most six positive ping results, in milliseconds. It is cleared on
     * start, on close and whenever there is no active network.
     */
    @Keep
    private val wifiPings: Queue<Float> = LinkedList()

    @Keep
    private var wifiRssi: Int = 0
    /**
     * Last non-zero window average. It is left unchanged when a ping fails.
     */
    @Keep
    private var avgWifiPing: Float = 0f

    /**
     * Serialises every state change and update. Only one updateConnectivityInfo runs at a time,
     * and the non-thread-safe wifiPings is touched by one coroutine at once.
     */
    @Keep
    private val mutex = Mutex()

    /**
     * Stops the timer loop even while it waits in delay, by cancelling its whole scope.
     */
    @Keep
    private fun cancelPingTimer() {
        timeoutScope.cancel()
    }

    /**
     * Returns the first value of the rtt summary line, or 0f when the output has no usable result.
     */
    @Suppress("SameParameterValue", "RegExpSimplifiable", "RegExpAnonymousGroup")
    @Keep
    private fun getPingStats(pingOutput: String): Float {
        // Only this branch can produce a non-zero value. The other branches return 0f either way.
        if (pingOutput.contains("0% packet loss")) {
            try {
                val start = pingOutput.indexOf("/mdev = ")
                val end = pingOutput.indexOf(" ms\n", start)

                // 8 is the length of "/mdev = ", so the slice starts at the first number and ends
                // before " ms".
                val stats = pingOutput.substring(start + 8, end)

                val parts = stats.split("/").toTypedArray()

                // For "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms" the slice is "1.2/3.4/5.6/0.7",
                // and this returns 1.2, the min field. An unparsable field gives 0f.
                return parts.getOrNull(0)?.toFloatOrNull() ?: 0f
            } catch (e: Exception) {
                return 0f
            }
        } else if (pingOutput.contains("100% packet loss") ||
            pingOutput.contains("% packet loss") ||
            pingOutput.contains("unknown host")
        ) {
            return 0f
        } else {
            return 0f
        }
    }

    /**
     * Cancels any earlier loop first, so a repeated call leaves only the new one running.
     */
    @Keep
    private fun initPingTimer() {
        cancelPingTimer()
        timeoutScope = CoroutineScope(Dispatchers.IO)

        timeoutScope.launch {
            while (true) {
                delay(PingInterval)
                // isResumed is checked under the lock on each tick. After close, the next tick
                // ends the coroutine instead of updating.
                mutex.withLock {
                    if (isResumed) {
                        updateConnectivityInfo()
                    } else {
                        return@launch
                    }
                }
            }
        }
    }

    /**
     * Registration is guarded so that a second call while a callback exists logs and returns.
     * close clears networkCallback to allow a later start to register again.
     */
    @Keep
    private fun registerNetworkCallback() {
        if (networkCallback != null) {
            Log.e(TAG, "network callback already registered")
            return
        }
        Log.d(TAG, "registerNetworkCallback")
        // The request adds no transport or capability of its own, so callbacks fire for the
        // networks the platform's default request matches.
        val networkRequest = NetworkRequest.Builder()
            .build()
        // On API 31 and above, FLAG_INCLUDE_LOCATION_INFO asks for location-sensitive fields in
        // capabilities delivered to this callback. The pre-31 branch is otherwise identical.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            networkCallback = object : ConnectivityManager.NetworkCallback(FLAG_INCLUDE_LOCATION_INFO) {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // Callbacks arrive on a platform thread and hand off to the IO scope, so a
                    // ping never blocks that thread.
                    coroutineScope.launch {
                        // A quick check skips waiting on the lock when already stopped. The check
                        // after locking is still needed, because close may have run while this
                        // coroutine waited.
                        if (!isResumed) {
                            return@launch
                        }
                        mutex.withLock {
                            if (!isResumed) {
                                return@launch
                            }
                            Log.d(TAG, "onAvailable network=$network")
                            // The set is changed before the update, under the same lock, so set
                            // and emitted state change together.
                            activeNetworks.add(network)
                            updateConnectivityInfo()
                        }
                    }
                }

                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    super.onCapabilitiesChanged(network, networkCapabilities)
                    coroutineScope.launch {
                        if (!isResumed) {
                            return@launch
                        }
                        mutex.withLock {
                            if (!isResumed) {
                                return@launch
                            }
                            Log.d(TAG, "onCapabilitiesChanged network=$network")
                            updateConnectivityInfo()
                        }
                    }
                }

                override fun onLinkPropertiesChanged(
                    network: Network,
                    linkProperties: LinkProperties
                ) {
                    super.onLinkPropertiesChanged(network, linkProperties)
                    coroutineScope.launch {
                        if (!isResumed) {
                            return@launch
                        }
                        mutex.withLock {
                            if (!isResumed) {
                                return@launch
                            }
                            Log.d(TAG, "onLinkPropertiesChanged network=$network")
                            updateConnectivityInfo()
                        }
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    coroutineScope.launch {
                        if (!isResumed) {
                            return@launch
                        }
                        mutex.withLock {
                            if (!isResumed) {
                                return@launch
                            }
                            Log.d(TAG, "onLost network=$network")
                            // Removed under the lock, mirroring the add in onAvailable.
                            activeNetworks.remove(network)
                            updateConnectivityInfo()
                        }
                    }
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    coroutineScope.launch {
                        if (!isResumed) {
                            return@launch
                        }
                        mutex.withLock {
                            if (!isResumed) {
                                return@launch
                            }
                            Log.d(TAG, "onUnavailable")
                            updateConnectivityInfo()
                        }
                    }
                }
            }
        } else {
            // Same handling as the branch above, for releases that do not have the flag
            // constructor.
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    coroutineScope.launch {
                        if (!isResumed) {
                            return@launch
                        }
                        mutex.withLock {
                            if (!isResumed) {
                                return@launch
                            }
                            Log.d(TAG, "onAvailable network=$network")
                            activeNetworks.add(network)
                            updateConnectivityInfo()
                        }
                    }
                }

                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    super.onCapabilitiesChanged(network, networkCapabilities)
                    coroutineScope.launch {
                        if (!isResumed) {
                            return@launch
                        }
                        mutex.withLock {
                            if (!isResumed) {
                                return@launch
                            }
                            Log.d(TAG, "onCapabilitiesChanged network=$network")
                            updateConnectivityInfo()
                        }
                    }
                }

                override fun onLinkPropertiesChanged(
                    network: Network,
                    linkProperties: LinkProperties
                ) {
                    super.onLinkPropertiesChanged(network, linkProperties)
                    coroutineScope.launch {
                        if (!isResumed) {
                            return@launch
                        }
                        mutex.withLock {
                            if (!isResumed) {
                                return@launch
                            }
                            Log.d(TAG, "onLinkPropertiesChanged network=$network")
                            updateConnectivityInfo()
                        }
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    coroutineScope.launch {
                        if (!isResumed) {
                            return@launch
                        }
                        mutex.withLock {
                            if (!isResumed) {
                                return@launch
                            }
                            Log.d(TAG, "onLost network=$network")
                            activeNetworks.remove(network)
                            updateConnectivityInfo()
                        }
                    }
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    coroutineScope.launch {
                        if (!isResumed) {
                            return@launch
                        }
                        mutex.withLock {
                            if (!isResumed) {
                                return@launch
                            }
                            Log.d(TAG, "onUnavailable")
                            updateConnectivityInfo()
                        }
                    }
                }
            }
        }

        // networkCallback is non-null here because both branches assign it. If init has not set
        // connectivityManager, nothing is registered.
        connectivityManager?.registerNetworkCallback(networkRequest, networkCallback!!)
    }

    @Keep
    private fun unregisterNetworkCallback() {
        // Unregisters only if a callback exists. The reference is then cleared whatever happened,
        // so start can register again.
        networkCallback?.let {
            Log.d(TAG, "unregisterNetworkCallback")
            connectivityManager?.unregisterNetworkCallback(it)
        }
        networkCallback = null
    }

    /**
     * Callers must hold mutex. The method reads wifiPings and may block in wifiPing for a whole
     * ping. The emitted state always starts disconnected, with no ping and not cellular, and only
     * the transport checks below change those values.
     */
    @Keep
    private suspend fun updateConnectivityInfo() {
        val currentNetwork = connectivityManager?.activeNetwork
        Log.d(TAG, "updateConnectivityInfo activeNetwork=$currentNetwork")
        val nwCap = currentNetwork?.let { connectivityManager?.getNetworkCapabilities(it) }
        val rssi = appContext.getWifiRssi()
        var connected = false
        var avgWifiPing = 0f
        var isCellular = false
        // With no active network the window is cleared, so old samples do not mix into the average
        // on a later network.
        if (nwCap == null) {
            wifiPings.clear()
        } else if (nwCap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            nwCap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        ) {
            // Ethernet counts as connected and is pinged just like Wi-Fi.
            connected = true

            // Any exception while finding or pinging the gateway, including ones wifiPing does not
            // catch itself, becomes 0f here.
            val ping = try {
                val gatewayAddr = appContext.getGatewayAddress()
                Log.d(TAG, "gatewayAddress=$gatewayAddr")
                gatewayAddr?.run {
                    wifiPing(toString().substring(1))
                } ?: 0f
            } catch (e: Exception) {
                Log.e(TAG, "Failed to get gateway address", e)
                0f
            }
            // A failed ping adds nothing and leaves the emitted average at 0f for this update,
            // even if the window holds older samples.
            if (ping > 0f) {
                wifiPings.add(ping)
                // With window 10,12,14,16,18,20, adding 22 makes seven entries. poll drops 10, and
                // the average becomes 102 / 6 = 17.
                if (wifiPings.size > 6) {
                    wifiPings.poll()
                }
                if (wifiPings.isNotEmpty()) {
                    avgWifiPing = wifiPings.sum() / wifiPings.size
                    this.avgWifiPing = avgWifiPing
                }
            }
        } else if (nwCap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            // Cellular is flagged only when the network has neither Wi-Fi nor Ethernet transport.
            isCellular = true
        }

        val operatorName = telephonyManager?.networkOperatorName
        // Above API 31, WifiInfo comes from the capabilities' transportInfo, and the safe cast
        // gives null on non-Wi-Fi networks. API 31 and below use WifiManager.connectionInfo.
        val wifiInfo = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            nwCap?.transportInfo as? WifiInfo
        } else {
             @Suppress("DEPRECATION") wifiManager?.connectionInfo
        }

        Log.d(TAG, "wifiInfo updateConnectivityInfo = $wifiInfo")
        var ssid: String? = null
        var bssid: String? = null
        if (wifiInfo != null) {
            ssid = wifiInfo.ssid
            bssid = wifiInfo.bssid
            // Removes the double quotes WifiInfo puts around an SSID it can decode as text, so
            // "\"Home\"" becomes Home.
            ssid = ssid?.replace("\"", "")
        }

        // The arguments are positional, so their order must match the ConnectivityInfo constructor
        // exactly. The last two are always 0 and 0f.
        val newState = ConnectivityInfo(
            connected,
            ssid,
            bssid,
            rssi,
            avgWifiPing,
            isCellular,
            operatorName,
            0,
            0f
        )

        Log.d(TAG, "newState=$newState")
        // emit on a MutableStateFlow does not suspend. Collectors see only the latest distinct
        // value.
        mConnectivityInfo.emit(newState)
    }

    /**
     * Runs one-packet ping through the shell and blocks the IO thread until it exits; the caller
     * still holds mutex, so other updates wait. It returns 0f for no reply, for errors, or for an
     * IOException or InterruptedException.
     */
    @Keep
    @Suppress("SameParameterValue")
    private fun wifiPing(ip: String): Float {
        var ping = 0f
        val runtime = Runtime.getRuntime()
        Log.d(TAG, "ping start")
        val sbuf = StringBuilder()

        try {
            val process = runtime.exec("ping -c 1 $ip")
            process.waitFor()
            val exit = process.exitValue()
            Log.d(TAG, "ping done $exit")
            // Exit status 1 means no reply came back. Any other non-zero status is also treated as
            // no sample.
            if (exit == 1) {
                process.destroy()
                return 0f
            }
            if (exit != 0) {
                process.destroy()

                return 0f
            }

            // Standard output is read only after the process has exited; one packet's summary is
            // small.
            val inputStream = process.inputStream
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            var line: String?
            while ((bufferedReader.readLine().also { line = it }) != null) {
                sbuf.append(line).append("\n")
            }

            inputStreamReader.close()
            process.destroy()
            ping = getPingStats(sbuf.toString())
        } catch (e: IOException) {
            Log.e(TAG, "Ping thread interrupted", e)
        } catch (e: InterruptedException) {
            Log.e(TAG, "Ping thread interrupted", e)
        }
        return ping
    }

    @Keep
    fun close() {
        coroutineScope.launch {
            mutex.withLock {
                Log.d(TAG, "close")
                isResumed = false
                wifiPings.clear()
                cancelPingTimer()
                unregisterNetworkCallback()
            }
        }
    }

    /**
     * Read-only view of the tracked state; it holds the default ConnectivityInfo until the first
     * update after start.
     */
    @get:Keep
    val connectivityInfo: StateFlow<ConnectivityInfo> get() = mConnectivityInfo

    /**
     * Must run before start. The system services are cast with as?, so any of them may be null,
     * and later calls then skip that source.
     */
    @Keep
    fun init(context: Context) {
        Log.d(TAG, "init")
        appContext = context.applicationContext
        connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        telephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    @Keep
    fun refresh() {
        coroutineScope.launch {
            mutex.withLock {
                if (!isResumed) {
                    return@launch
                }
                Log.d(TAG, "refresh")
                updateConnectivityInfo()
            }
        }
    }

    @Keep
    fun start() {
        coroutineScope.launch {
            mutex.withLock {
                if (!isResumed) {
                    isResumed = true
                    Log.d(TAG, "start")
                    wifiPings.clear()
                    registerNetworkCallback()
                    initPingTimer()
                }
            }
        }
    }
}
