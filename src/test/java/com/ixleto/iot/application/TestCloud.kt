/*
 * Runs an HTTP server on the loopback address at a port the system picks, answers each request
 * from a table of canned replies keyed by path, and records every request it sees. It then
 * installs an app config whose auth, recipes and support hosts all name that server, so the app's
 * network calls reach it. Tests fill replies before triggering a call and read requests
 * afterwards. Answers are sent from the server's own threads, which is why await keeps pumping the
 * main looper while it waits.
 */
package com.ixleto.iot.application

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.gardaria.core.SyncleoAppConfig
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.config.objects.SyncleoBuildInfo
import com.gardaria.core.domain.config.objects.SyncleoResources
import com.gardaria.core.domain.core.platform.AndroidPlatform
import com.gardaria.core.domain.scope.AuthConfig
import com.gardaria.core.domain.scope.FeatureConfig
import com.gardaria.core.domain.scope.RecipesConfig
import com.gardaria.core.domain.scope.ScopeConfig
import com.gardaria.core.domain.scope.SupportConfig
import com.gardaria.core.updateAppConfig
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A cloud on 127.0.0.1: each path answers the status and body put in [replies] (404 otherwise), and
 * every request is kept as "path?query" with its Authorization header. The app config points the
 * auth, recipes and support domains at it.
 */
class TestCloud : Closeable {
    /**
     * Keyed by path alone, without the query: an entry "/init" to (200, "{}") answers both "/init"
     * and "/init?x=1". A path with no entry gets 404 and an empty body.
     */
    val replies = mutableMapOf<String, Pair<Int, String>>()
    /**
     * Each entry is the path, plus "?query" when there is one, paired with the first Authorization
     * header or null. Entries are appended from server threads under a lock on this list.
     */
    val requests = mutableListOf<Pair<String, String?>>()
    /**
     * Port 0 lets the system choose a free port, and a backlog of 0 leaves the queue length to the
     * system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        // The root context matches every path, because HttpServer hands a request to the context
        // with the longest matching prefix.
        server.createContext("/") { exchange ->
            val uri = exchange.requestURI
            synchronized(requests) { requests += (uri.path + (uri.query?.let { "?$it" } ?: "")) to exchange.requestHeaders.getFirst("Authorization") }
            val (status, body) = replies[uri.path] ?: (404 to "")
            val bytes = body.toByteArray()
            // A length of -1 tells HttpExchange that no body follows, so the empty 404 is sent
            // without one. A non-empty body is sent with its exact byte count.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            // Closing the response body completes the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val domain = "127.0.0.1:${server.address.port}"
        val scope = ScopeConfig(
            scope = "test", locales = emptyMap(),
            auth = AuthConfig("http", domain, "/init", "/respond", "/link", "/link/respond", listOf(IdentityType.EMAIL)),
            recipes = RecipesConfig("http", domain),
            support = SupportConfig("http", domain, FeatureConfig("http", domain), FeatureConfig("http", domain)),
        )
        // Reading any member whose getter calls error(...) throws IllegalStateException. The
        // remaining members are fixed values that turn off log upload, target-id notifications and
        // app log writing.
        updateAppConfig(object : SyncleoAppConfig() {
            override val autoUploadLogs = false
            override val enableTargetIdNotifications = false
            override val writeAppLogs = false
            override val targetPlatform: AndroidPlatform get() = error("unused")
            override val scopeConfig = scope
            override val buildInfo: SyncleoBuildInfo get() = error("unused")
            override val cachedUrls = emptyMap<String, Int>()
            override val appConfigUrls = emptyList<String>()
            override val resources: SyncleoResources get() = error("unused")
            override val mainActivityClass: Class<out Activity>? = null
            override fun getMainPendingIntent(c: Context, args: Bundle): PendingIntent? = null
        })
    }

    /**
     * A delay of 0 stops the server without waiting for exchanges that are still in progress.
     */
    override fun close() = server.stop(0)

    companion object {
        /** Runs the main looper until [done] holds; replies arrive on other threads. */
        fun await(done: () -> Boolean) {
            // Each of the 500 rounds first runs the main looper's pending work, then checks done,
            // then sleeps 10 ms, so it gives up after at least 5 seconds.
            repeat(500) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(10)
            }
            error("timed out")
        }
    }
}
