/*
 * Sends analytics events as JSON text frames over one WebSocket, and caches them in shared
 * preferences while no connection is live. init stores the configuration, builds an OkHttp client
 * that pings every 3 seconds, and calls setup, which signs the upgrade request on a background
 * thread before opening the socket. When the socket opens, the client sends an init record, then
 * the push token, then any cached events. On a failure or a non-normal close it tears everything
 * down and posts setup again one second later on the main looper. Frames go out only while
 * webSocket is non-null and webSocketIsOk is true.
 */
package com.gardaria.sdk.analyticsclient

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import androidx.annotation.Keep
import com.gardaria.sdk.analyticsclient.utils.jsonDecoder
import com.gardaria.sdk.analyticsclient.utils.toJsonElement
import com.gardaria.tools.logwriter.Log
import kotlinx.serialization.json.JsonElement
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Analytics Client with singleton pattern.
 */
@Keep
object SyncleoAnalyticsClient {
    private const val TAG = "SyncleoAnalyticsClient"

    /**
     * When init gets a null or empty socketUrl, appName is appended to this base.
     */
    private const val DefaultSocketUrl = "wss://analytics.api.iot-vendor.example/"
    private const val DefaultPnService = "fcm"
    private const val ANALYTICS_PREFS = "syncleo_analytics"
    private const val Proto = "analytics"
    /**
     * 1000 is the WebSocket normal-closure code, and only closes with any other code lead to a
     * reconnect.
     */
    private const val NormalClosureStatus = 1000


    /**
     * Application ID, sent as target_id on init; nothing is sent on init without it.
     */
    @Keep
    var appId: String? = null

    /**
     * Set only by init. A track call made before init finds no socket, throws inside send's try
     * when it reaches this field, and the event is logged and dropped.
     */
    private lateinit var appContext: Context
    private lateinit var socketUrl: String
    private var appBuild: String? = null
    private var appBuildDate: Date? = null
    private lateinit var syncleoRequestSigner: SyncleoRequestSigner

    /**
     * Built in init. setup's onSuccess dereferences it with !!, so setup must run after init.
     */
    private var wsClient: OkHttpClient? = null
    private var mNetworkThread: Thread? = null
    internal var webSocket: WebSocket? = null

    /**
     * Volatile because the OkHttp listener threads, the signing thread and callers of track all
     * read or write it. It is true only from onOpen until the next close, closing or failure
     * callback.
     */
    @Volatile
    internal var webSocketIsOk: Boolean = false
    /**
     * Kept so that handleOpen can send the token again on every new connection, not only when it
     * is registered.
     */
    private var pushToken: String? = null
    private var pnService: String = DefaultPnService

    /**
     * Reconnects are posted here, so a setup that follows an error runs on the main thread.
     */
    private val restartHandler = Handler(Looper.getMainLooper())

    @Keep
    fun init(
        appContext: Context,
        socketUrl: String?,
        appName: String,
        appBuild: String?,
        appBuildDate: Date?,
        syncleoRequestSigner: SyncleoRequestSigner,
        pnService: String = DefaultPnService
    ) {
        this.appContext = appContext
        this.appBuild = appBuild
        this.appBuildDate = appBuildDate
        this.syncleoRequestSigner = syncleoRequestSigner
        this.socketUrl = if (socketUrl.isNullOrEmpty()) DefaultSocketUrl + appName else socketUrl
        this.pnService = pnService

        // The ping interval makes OkHttp fail a connection that stops answering, which reaches
        // onFailure and the reconnect path.
        wsClient = OkHttpClient.Builder().pingInterval(3, TimeUnit.SECONDS).build()

        setup()
    }

    @Keep
    fun registerPushToken(token: String) {
        pushToken = token
        // Without a live socket the token is only stored, and handleOpen sends it after the next
        // connect.
        if (webSocket != null && webSocketIsOk) {
            sendPushToken()
        }
    }

    /**
     * Synchronized with close so that teardown and start-up cannot interleave. It returns without
     * doing anything while a socket object exists or the flag is set.
     */
    @Synchronized
    private fun setup() {
        //Check if WebSocket already exists
        if (webSocket == null && !webSocketIsOk) {

            //Initialize WebSocket and logic the first time
            try {
                // Signing runs off the caller's thread, which is the main looper when
                // restartHandler triggers it. close interrupts this thread if it is still alive.
                mNetworkThread = Thread {
                    // Sign the socket request with the request signer
                    try {
                        Request.Builder().run {
                            url(socketUrl)
                            header("Upgrade", "websocket")
                            header("Connection", "Upgrade")
                            header("Sec-WebSocket-Protocol", Proto)
                            build()
                        }.also {
                            syncleoRequestSigner.signRequest(
                                it,
                                true,
                                object : SingRequestCallback {
                                    // A signing error leaves webSocket null, so a later setup can
                                    // try again. Only an error that carries an exception goes to
                                    // handleError and its scheduled retry.
                                    override fun onError(error: SyncleoError) {
                                        webSocketIsOk = false
                                        error.exception?.let { e ->
                                            handleError(e, null)
                                        }
                                    }

                                    override fun onSuccess(request: Request) {
                                        // The socket is stored before it opens. webSocketIsOk
                                        // stays false until onOpen, so send caches events in the
                                        // meantime.
                                        webSocket = wsClient!!.newWebSocket(request, object : WebSocketListener() {
                                            override fun onOpen(webSocket: WebSocket, response: Response) {
                                                webSocketIsOk = true
                                                handleOpen()
                                            }

                                            override fun onMessage(webSocket: WebSocket, text: String) {
                                                handleMessage(text)
                                            }

                                            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                                                // Binary frames are passed to the same handler
                                                // through their toString form.
                                                handleMessage(bytes.toString())
                                            }

                                            // The flag is cleared as soon as the peer starts
                                            // closing, so new events are cached instead of being
                                            // sent into a closing socket.
                                            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                                                super.onClosing(webSocket, code, reason)
                                                // TODO: handle close reason
                                                webSocketIsOk = false
                                            }

                                            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                                                webSocket.close(NormalClosureStatus, null)
                                                webSocketIsOk = false
                                                // A close with code 1000 leaves the client idle
                                                // until resetConnection; any other code reconnects
                                                // through handleClosed.
                                                if (code != NormalClosureStatus) {
                                                    handleClosed(code, reason)
                                                }
                                            }

                                            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                                                // A socket that is no longer the current one was cancelled by close();
                                                // its failure must not touch the current connection.
                                                if (webSocket !== SyncleoAnalyticsClient.webSocket) return
                                                webSocketIsOk = false
                                                handleError(t, response)
                                            }
                                        })
                                    }
                                }
                            )
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "failed to sign request", e)
                    }
                }.apply { start() }
            } catch (e: Exception) {
                Log.e(TAG, "failed to start network thread", e)
            }
        }
    }

    @Keep
    fun track(event: String, params: Map<String, Any?>) {
        // The params are copied, so adding event and date does not modify the caller's map.
        send(event, Date(), params.toMutableMap())
    }

    private fun send(event: String, date: Date, map: MutableMap<String, Any?>) {
        // Caller params named event or date are overwritten. The date is stored as seconds with a
        // fraction, so 1234567 ms becomes 1234.567.
        map["event"] = event
        // Timestamp in seconds
        map["date"] = date.time.toDouble() / 1000.0
        send(map)
    }

    private fun send(map: Map<String, Any?>) {
        // Events are encoded to JSON first. With no live socket, the JSON is stored under the
        // current time in milliseconds as a string key, which sendBuffered later sorts to replay
        // the events in order.
        try {
            // Convert map to JSON
            val json = jsonDecoder.encodeToString(JsonElement.serializer(), map.toJsonElement)

            // Check if the WebSocket exists
            if (webSocket == null || !webSocketIsOk) {
                //No WebSocket, put to cache
                appContext.getSharedPreferences(ANALYTICS_PREFS, Context.MODE_PRIVATE)
                    .edit().putString(System.currentTimeMillis().toString(), json).apply()
                return
            }
            webSocket!!.send(
                """
                    $json

                    """.trimIndent()
            )
        } catch (e: Exception) {
            // Encoding errors and missing initialization land here, and the event is dropped after
            // logging.
            Log.e(TAG, "failed to send analytics frame", e)
        }
    }

    @Keep
    fun resetConnection() {
        // Order matters: setup's guard passes only after close has nulled webSocket and cleared
        // the flag.
        close()
        setup()
    }

    @Keep
    fun closeConnection() {
        // No restart is scheduled here, so track calls are cached until resetConnection.
        close()
    }


    // region Socket

    @Synchronized
    private fun close() {
        //Set the client not active
        webSocketIsOk = false
        //Stop thread
        mNetworkThread?.let {
            // Only a thread that is still alive is interrupted and forgotten.
            if (it.isAlive) {
                it.interrupt()           //a command is sent to the stream.
                mNetworkThread = null
            }
        }
        //Check if WebSocket exists
        webSocket?.let {
            // cancel drops the connection at once. Its later onFailure is ignored because
            // webSocket no longer refers to this socket.
            it.cancel()//a command is sent to websocket to closing it.
            webSocket = null
        }
    }

    /**
     * The init record goes first, then the push token, then the cached events, all as frames on
     * the new socket.
     */
    internal fun handleOpen() {
        sendInit()
        sendPushToken()
        sendBuffered()
    }

    internal fun handleMessage(message: String) {
        // NOT IMPLEMENTED
    }

    /**
     * The response is not inspected. The one-second retry goes through setup, so it does nothing
     * if a socket was opened in the meantime.
     */
    internal fun handleError(e: Throwable, response: Response?) {
        close()

        try {
            restartHandler.postDelayed({ setup() }, 1000)
        } catch (e1: Exception) {
            Log.e(TAG, "failed to schedule restart analytics", e1)
        }
    }

    /**
     * Performs the same teardown and one-second retry as handleError, and logs the close code and
     * reason.
     */
    internal fun handleClosed(code: Int, reason: String) {
        Log.w(TAG, "closed: code=$code, reason=$reason")
        close()

        try {
            restartHandler.postDelayed({ setup() }, 1000)
        } catch (e: Exception) {
            Log.e(TAG, "failed to schedule analytics", e)
        }
    }

    /**
     * Replays cached events oldest first and removes each key once its frame is handed to the
     * socket. If the flag drops mid-loop, the remaining entries are skipped and kept for the next
     * open.
     */
    private fun sendBuffered() {
        webSocket?.let { ws ->
            if (!webSocketIsOk) return
            //Sending cached messages
            appContext.getSharedPreferences(ANALYTICS_PREFS, Context.MODE_PRIVATE).let { prefs ->
                val all = prefs.all
                // Keys are millisecond timestamps of equal length, so string order matches time
                // order: 1700000000050 sorts before 1700000000100.
                for (key in ArrayList(all.keys).sorted()) {
                    if (!webSocketIsOk) continue
                    val message = all[key] ?: continue
                    ws.send("$message\n")
                    prefs.edit().remove(key).apply()
                }
            }
        }
    }

    /**
     * Sends nothing when appId is null, so appId must be set before the socket opens for the init
     * record to reach the server.
     */
    private fun sendInit() {
        Log.d(TAG, "sendInit")
        //No appId, nothing to send
        if (appId == null) {
            Log.e(TAG, "appId in null")
            return
        }

        HashMap<String, Any?>().run {
            put("target_id", appId)
            put("platform", "android")
            put("os_ver", SyncleoAppInfo.osVersion)
            put("app_ver", SyncleoAppInfo.appVersion)
            put("app_build", appBuild)
            // app_build_stamp is left out entirely when init was given no build date.
            appBuildDate?.let { appBuildDate ->
                put(
                    "app_build_stamp",
                    DateFormat.format("yyyy-MM-dd'T'kk:mm:ssz", appBuildDate).toString()
                )
            }
            put("app_install", SyncleoAppInfo.appInstallTime)
            put("app_update", SyncleoAppInfo.appUpdateTime)
            put("phone_name", Build.MODEL)
            put("phone_model", SyncleoAppInfo.deviceName)
            put("phone_wifi", SyncleoAppInfo.deviceWifiName)

            // Goes through send, so if the socket dropped after onOpen, this record is cached like
            // any other event.
            send(this)
        }
    }

    /**
     * Does nothing until registerPushToken has stored a token.
     */
    private fun sendPushToken() {
        pushToken?.let {
            HashMap<String, Any?>().run {
                put("pn_service", pnService)
                put("bundle_id", SyncleoAppInfo.bundleId)
                put("device_token", it)
                // Locales
                put("locales", pushToken)
                // Collects every configured locale in order in its toString form, such as en_US.
                // This list is the locales value that the frame carries.
                ArrayList<String>().also { list ->
                    appContext.resources.configuration.locales.apply {
                        for (i in 0 until size()) {
                            list.add(get(i).toString())
                        }
                    }
                }.let {
                    put("locales", it)
                }

                send(this)
            }
        }
    }
    // endregion
}
