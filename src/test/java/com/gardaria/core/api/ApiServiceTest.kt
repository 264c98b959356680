/*
 * Tests ApiService.downloadZipFile against a real HTTP server on the loopback address, one per
 * test instance. A served archive must come back byte for byte with an Accept header of
 * application/zip, a refused connection must give null, and an unparsable URL must throw
 * IllegalArgumentException. setUp installs a minimal app config before building the client, and
 * tearDown stops the server.
 */
package com.gardaria.core.api

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import com.gardaria.core.SyncleoAppConfig
import com.gardaria.core.domain.config.objects.SyncleoBuildInfo
import com.gardaria.core.domain.config.objects.SyncleoResources
import com.gardaria.core.domain.core.platform.AndroidPlatform
import com.gardaria.core.domain.scope.ScopeConfig
import com.gardaria.core.updateAppConfig
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiServiceTest {
    /**
     * 300 bytes whose values wrap past 255, so index 256 is 0 again; a truncated or reordered body
     * fails the comparison.
     */
    private val archive = ByteArray(300) { it.toByte() }
    /**
     * Port 0 lets the system pick a free port, read back later through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * Set by the server's handler thread and read after the download returns.
     */
    private var acceptHeader: String? = null
    private lateinit var api: ApiService

    @Before
    fun setUp() {
        // The HTTP client reads only the cached-URL rules from the app config.
        updateAppConfig(object : SyncleoAppConfig() {
            override val autoUploadLogs = false
            override val enableTargetIdNotifications = false
            override val writeAppLogs = false
            // The throwing getters make any unexpected read fail the test at once.
            override val targetPlatform: AndroidPlatform get() = error("unused")
            override val scopeConfig: ScopeConfig get() = error("unused")
            override val buildInfo: SyncleoBuildInfo get() = error("unused")
            // No URL is marked as cached, so the download always goes to the server.
            override val cachedUrls = emptyMap<String, Int>()
            override val appConfigUrls = emptyList<String>()
            override val resources: SyncleoResources get() = error("unused")
            override val mainActivityClass: Class<out Activity>? = null
            override fun getMainPendingIntent(c: Context, args: Bundle): PendingIntent? = null
        })
        server.createContext("/firmware/latest.zip") { exchange ->
            acceptHeader = exchange.requestHeaders.getFirst("Accept")
            // The body length is sent up front, so the client gets exactly the 300 bytes written
            // next.
            exchange.sendResponseHeaders(200, archive.size.toLong())
            exchange.responseBody.use { it.write(archive) }
        }
        // The server must be listening before the first download, which the tests do after setUp.
        server.start()
        val app = RuntimeEnvironment.getApplication()
        // Both the client and the service take the Robolectric application as their context.
        api = ApiService(ApiClient(app), app)
    }

    /**
     * stop(0) closes the server without waiting for open exchanges.
     */
    @After
    fun tearDown() = server.stop(0)

    /**
     * Computed on each read, because the port is known only once the server is bound.
     */
    private val url get() = "http://127.0.0.1:${server.address.port}/firmware/latest.zip"

    @Test
    fun zipFileIsDownloadedFromServer() {
        // runBlocking waits for the suspend download, so the header has been recorded when it is
        // checked.
        assertArrayEquals(archive, runBlocking { api.downloadZipFile(url) })
        assertEquals("application/zip", acceptHeader)
    }

    @Test
    fun unreachableServerGivesNull() {
        // A port that was just free has no listener, so the connection is refused.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        // The probe socket is closed before the request, so nothing listens on that port and the
        // download gives null instead of throwing.
        assertNull(runBlocking { api.downloadZipFile("http://127.0.0.1:$port/firmware/latest.zip") })
    }

    /**
     * The test passes only if the call throws IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException::class)
    fun unparsableUrlIsRejected() {
        runBlocking { api.downloadZipFile("not a url") }
    }
}
