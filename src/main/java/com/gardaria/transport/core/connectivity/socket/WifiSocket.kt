/*
 * Keeps one UDP socket bound to a chosen Wi-Fi or Ethernet network and hands each incoming
 * datagram to registered listeners. init caches the system services. start, run on a single-thread
 * executor, picks a network, binds the socket to it and registers a network callback that rebinds
 * when a different network appears and tears down when the bound one is lost. A background thread
 * reads datagrams and passes copies to every listener still reachable, while send writes through
 * the current socket from the caller's thread. close, also queued on the executor, clears state,
 * unregisters the callback and closes the socket; init must come before start or start does
 * nothing.
 */
package com.gardaria.transport.core.connectivity.socket

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.core.utils.toHexString
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketException
import java.util.concurrent.Executor
import java.util.concurrent.Executors

@Keep
object WifiSocket {
    internal const val TAG = "WifiSocket"
    /**
     * Listeners keyed by tag and held weakly, so one no longer referenced elsewhere is skipped on
     * receive. Adding with an existing tag replaces the earlier listener. All access synchronizes
     * on this map.
     */
    private val socketCallbacks = hashMapOf<String, WeakReference<SocketCallback>>()
    /**
     * One worker thread, so start, close and queued network-event handling run one at a time in
     * submission order.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()
    /**
     * Receive buffer size in bytes; a datagram longer than 4096 bytes arrives truncated to its
     * first 4096.
     */
    private const val BufSize = 4096

    private var connectivityManager: ConnectivityManager? = null
    private var wifiManager: WifiManager? = null

    /**
     * Network the socket is bound to; null means no network is chosen.
     */
    private var usedNetwork: Network? = null
    /**
     * Set by start and cleared by close; every network callback returns early while it is false.
     */
    private var isResumed: Boolean = false
    private var ds: DatagramSocket? = null
    private var receiveThread: Thread? = null

    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var appContext: Context? = null


    internal fun connectSocket() {
        if (wifiManager == null) return
        Log.i(TAG, "connectSocket")
        // Without a chosen network there is nothing to bind to, so no socket is created.
        val server = usedNetwork ?: run {
            Log.e(TAG, "connectSocket - no bound network")
            return
        }

        try {
            // Created unbound so reuseAddress can be set before binding; port 0 lets the system
            // pick a free local port on all local addresses.
            ds = DatagramSocket(null).apply {
                reuseAddress = true
                bind(InetSocketAddress(null as InetAddress?, 0))
            }
            try {
                Log.i(TAG, "bindSocket")
                // Ties the socket's traffic to the chosen network instead of the default route.
                server.bindSocket(ds)
            } catch (e: IOException) {
                Log.e(TAG, "WifiSocket not created", e)
                usedNetwork = null
                disconnectSocket()
            }
            Log.i(TAG, "LocalPort" + ds?.localSocketAddress)
            runReceiveThread()
        } catch (e: SocketException) {
            Log.e(TAG, "WifiSocket not created", e)
            usedNetwork = null
            disconnectSocket()
        }
    }

    /**
     * Closing the socket is what ends a receive thread blocked in receive: the blocked call throws
     * and the loop breaks. Interrupting alone does not unblock it.
     */
    internal fun disconnectSocket() {
        Log.i(TAG, "disconnectSocket")
        stopReceiveThread()
        ds?.apply {
            if (!isClosed) {
                close()
            }
            disconnect()
            close()
        }
    }

    @Keep
    private fun registerNetworkCallback() {
        if (networkCallback != null) {
            Log.e(TAG, "network callback already registered")
            return
        }
        Log.d(TAG, "registerNetworkCallback")

        // A request with several transports matches a network that has any one of them, here Wi-Fi
        // or Ethernet.
        val request: NetworkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .build()
        val callback = object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                if (!isResumed) return
                Log.d(TAG, "WIFI onAvailable network=$network current=${usedNetwork}")
                // A repeated onAvailable for the already-bound network is ignored. A new network
                // replaces the old one, and the socket is rebuilt on the executor so it runs in
                // order with start and close.
                if (network != usedNetwork) {
                    Log.i(TAG, "WIFI onAvailable - Bound wifi network: $network")
                    usedNetwork = network
                    executor.execute {
                        // WIFI connecting/reconnecting
                        Log.d(TAG, "Handle WIFI onAvailable")
                        disconnectSocket()
                        connectSocket()
                    }
                }
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                if (!isResumed) return
                Log.d(TAG, "WIFI onCapabilitiesChanged network=${network}networkCapabilities=${networkCapabilities}")
            }

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties)
                if (!isResumed) return
                Log.d(TAG, "WIFI onLinkPropertiesChanged network=${network}linkProperties=${linkProperties}")
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                if (!isResumed) return
                Log.d(TAG, "WIFI onLost network=$network")
                // Losing some other matching network leaves the bound socket alone.
                if (network != usedNetwork) return
                // Cleared only when the bound network is lost, before the queued disconnect runs.
                usedNetwork = null
                executor.execute {
                    // WIFI disconnection
                    Log.d(TAG, "Handle WIFI onLost")
                    disconnectSocket()
                }
            }
        }
        networkCallback = callback

        connectivityManager?.registerNetworkCallback(request, callback)
    }

    @Keep
    private fun runReceiveThread() {
        // Each pass reads ds afresh and blocks in receive until a datagram arrives or the socket
        // is closed.
        receiveThread = Thread {
            Log.i(TAG, "run receive thread")
            val buf = ByteArray(BufSize)
            while (true) {
                val socket = ds
                if (socket == null) {
                    Log.i(TAG, "ReceiveThread: datagramSocket is null")
                } else {
                    val packet = DatagramPacket(buf, buf.size)
                    try {
                        socket.receive(packet)
                        // Copies only the bytes received. For a 10-byte datagram with offset 0,
                        // listeners get a 10-byte array, not the 4096-byte buffer.
                        val buf = packet.data.copyOfRange(
                            fromIndex = packet.offset,
                            toIndex = packet.offset + packet.length
                        )
                        Log.d(TAG, "<- IN from ${packet.socketAddress} / ${buf.toHexString()}")
                        val list = mutableListOf<SocketCallback>()
                        // Snapshots live listeners under the lock and calls them outside it, so a
                        // listener can add or remove callbacks without holding up the map. Cleared
                        // references are skipped but stay in the map.
                        synchronized(socketCallbacks) {
                            HashMap(socketCallbacks).forEach {
                                it.value.get()?.also {
                                    list.add(it)
                                }
                            }
                        }
                        // Every listener receives the same array instance, so a change made by one
                        // is seen by the later ones.
                        list.forEach { it.onReceive(buf, InetSocketAddress(packet.address, packet.port)) }
                    } catch (e: IOException) {
                        Log.e(TAG, "receive failed", e)
                        break
                    }
                }
                // The interrupt flag is checked only after a receive returns or when no socket
                // exists.
                if (Thread.currentThread().isInterrupted) break
            }
        }.apply { start() }
    }

    @Keep
    private fun stopReceiveThread() {
        Log.i(TAG, "stopReceiveThread")
        receiveThread?.apply {
            interrupt()
            // Cleared so the next connectSocket starts a fresh thread.
            receiveThread = null
        }
    }

    @Keep
    private fun unregisterNetworkCallback() {
        networkCallback?.also {
            Log.d(TAG, "unregisterNetworkCallback")
            connectivityManager?.unregisterNetworkCallback(it)
        }
        networkCallback = null
    }


    @Keep
    fun addCallback(tag: String, socketCallback: SocketCallback) {
        // Must not be called on the main thread.
        assertCurrentThreadNotMain()
        synchronized(socketCallbacks) {
            socketCallbacks[tag] = WeakReference(socketCallback)
        }
    }

    @Keep
    fun close() {
        // Returns at once; the socket is closed later on the executor, after any work already
        // queued.
        executor.execute {
            Log.i(TAG, "close")
            usedNetwork = null
            isResumed = false
            unregisterNetworkCallback()
            disconnectSocket()
        }
    }

    @Keep
    fun init(context: Context) {
        // A second init is ignored. The application context is kept, not the caller's context.
        if (isInitialized()) return
        Log.i(TAG, "init")
        appContext = context.applicationContext
        connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    }

    @Keep
    fun isInitialized() = appContext != null

    @Keep
    fun removeCallback(tag: String) {
        assertCurrentThreadNotMain()
        synchronized(socketCallbacks) {
            socketCallbacks.remove(tag)
        }
    }

    @Keep
    fun send(addr: InetSocketAddress, buf: ByteArray) {
        // Reads the socket once so the null check and the send use the same instance. Failures are
        // only logged, and the send runs on the caller's thread.
        val socket = ds
        if (socket == null) {
            Log.d(TAG, "Send failed: socket unavailable")
            return
        }
        try {
            Log.d(TAG, "Send OUT -> to $addr / ${buf.toHexString()}")
            socket.send(DatagramPacket(buf, buf.size, addr))
        } catch (e: IOException) {
            Log.e(TAG, "Send failed", e)
        }
    }

    @Keep
    fun start() {
        if (wifiManager == null || connectivityManager == null) {
            return
        }
        executor.execute {
            // A second start while already started does nothing.
            if (isResumed) return@execute
            isResumed = true
            var netInfo: WifiInfo? = null
            usedNetwork = null
            // The first network with Wi-Fi ends the search whether or not it binds; it binds only
            // when the supplicant state is COMPLETED. Ethernet is taken only if seen before any
            // Wi-Fi. Example: networks [Ethernet, Wi-Fi] bind Ethernet, while [Wi-Fi not
            // completed, Ethernet] bind nothing here.
            val networks = connectivityManager?.allNetworks ?: emptyArray()
            for (net in networks) {
                val cap = connectivityManager?.getNetworkCapabilities(net) ?: continue
                if (cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Log.i(TAG, "Bound wifi")
                    netInfo = wifiManager?.connectionInfo
                    if (netInfo != null && netInfo.supplicantState == SupplicantState.COMPLETED) {
                        Log.i(TAG, "Bound wifi network: $net")
                        usedNetwork = net
                        connectSocket()
                    }
                    break
                }
                if (cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    usedNetwork = net
                    connectSocket()
                    break
                }
            }
            // Registered after the initial choice, so a later onAvailable for the network already
            // bound is filtered out by the check in onAvailable.
            registerNetworkCallback()
        }
    }
}
