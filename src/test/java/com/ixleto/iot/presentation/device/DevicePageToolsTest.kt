package com.ixleto.iot.presentation.device

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.data.model.OpenMqttConfig
import com.gardaria.transport.firmware.core.FirmwareConnectionUpdater
import com.ixleto.iot.AppScreen
import com.ixleto.iot.StartedPolarisApplication
import com.ixleto.iot.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import standin.CloudStandIn
import standin.DeviceStandIn
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import kotlin.concurrent.thread

/**
 * The device page's tools: the demo robot vacuum's camera stream (from Demo mode), then, on the stand-in multicooker
 * added from Add device in the same run, its firmware version, network diagnostics, local MQTT broker, logs and the
 * voice package that it downloads, and a preset saved from its page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DevicePageToolsTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun startCloud() {
        cloud = CloudStandIn().start()
    }

    @After
    fun stopCloud() {
        cloud.stop()
        Thread.setDefaultUncaughtExceptionHandler(StartedPolarisApplication.jvmHandler)
    }

    @Test
    fun deviceTools() {
        // Camera stream: the page opens the scope config's stream for this device (the stream server is not here, so
        // this stands in its place and hears the RTMP handshake's first byte, its version).
        val streamServer = ServerSocket(18935)
        var rtmpVersion = -1
        thread(isDaemon = true) { streamServer.accept().use { rtmpVersion = it.getInputStream().read() } }
        val screen = openDemoDevice("Robot vacuum RV-3 (demo)", "Living room", "Map")
        screen.click("Camera")
        // Frames lay the page out only as it is drawn, so its texts are read while waiting.
        repeat(100) { if (rtmpVersion < 0) screen.runFrames(1).also { screen.texts() } }
        streamServer.close()
        assertEquals("the stream's RTMP handshake", 3, rtmpVersion)
        screen.activity.onBackPressed()
        screen.await("Map")
        screen.activity.onBackPressed()

        // The stand-in multicooker, found nearby and given the home Wi-Fi.
        screen.await("Add device")
        screen.click("Add device")
        screen.await("Online")
        screen.clickUntitled(below = "Online")
        screen.await("Continue")
        screen.click("Continue")
        screen.await("Home-WiFi")
        screen.click("Home-WiFi")
        screen.type("Password", "secret123")
        screen.click("Connect")
        screen.await("Device set up")
        screen.click("Continue")
        screen.await("Cooking")

        // A preset saved from the page keeps Baking's cooking time (45 min), which the device gets when it runs.
        val manager = (screen.activity as MainActivity).deviceManager
        screen.click("Baking")
        screen.click("Save program")
        screen.type("", "Crusty bread")
        screen.click("Save")
        screen.click("Rice")
        screen.click("My presets")
        screen.await("Crusty bread")
        screen.click("Crusty bread")
        // Its temperature (140 °C, Rice's was 105 °C) is sent after its time.
        repeat(100) { if (manager.getDeviceState(DeviceStandIn.MAC)?.get("TargetTemperature") != 140.0) screen.runFrames(1) }
        assertEquals("the preset's cooking time", 2700.0, manager.getDeviceState(DeviceStandIn.MAC)?.get("TargetTime"))

        // About device: the firmware version that the device reports, and the newer one of the cloud.
        screen.clickTag("DEVICE_SETTINGS")
        var shown = screen.await("Open MQTT", "Network state")
        screen.click("About device")
        shown = screen.await("Installed: 2.1.0. Latest: 2.2.0")
        assertTrue("the firmware version, got $shown", "Installed: 2.1.0. Latest: 2.2.0" in shown)
        screen.activity.onBackPressed()

        // Network diagnostics: the device's own report of its Wi-Fi, and a link's explanation.
        screen.await("Network state")
        screen.click("Network state")
        shown = screen.await("Home-WiFi", "Multicooker MC-2")
        val nodes = screen.nodes()
        val phone = nodes.first { "Phone" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.boundsInWindow.center
        val device = nodes.first { "Device image" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.boundsInWindow.center
        screen.tap(Offset((phone.x + device.x) / 2, (phone.y + device.y) / 2))
        shown = screen.await("Phone to device", "No problems found")
        assertTrue("the phone-device link, got $shown", shown.containsAll(listOf("Phone to device", "No problems found")))
        screen.click("Close")
        screen.activity.onBackPressed()

        // Local MQTT: the device's broker setting (a letter in the port is not taken), sent and reported back.
        screen.await("Open MQTT")
        screen.click("Open MQTT")
        screen.await("Enabled")
        screen.clickToggle()
        screen.type("Host", "127.0.0.1")
        screen.type("Port", "18a83")
        screen.type("User", "polaris-app")
        screen.type("Password", "standin-broker")
        screen.clickTopIcon(0)
        screen.await("Network state")
        repeat(100) { if ((manager.getDeviceState(DeviceStandIn.MAC)?.get("OpenMqtt") as? OpenMqttConfig)?.enabled != true) screen.runFrames(1) }
        assertEquals(OpenMqttConfig(false, "127.0.0.1", 1883, "polaris-app", "standin-broker"), manager.getDeviceState(DeviceStandIn.MAC)?.get("OpenMqtt"))
        // Past the 5 s in which the page shows what the command predicts, it shows what the device reported.
        screen.runFrames(60)
        screen.click("Open MQTT")
        screen.await("Host")
        val fields = screen.nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }
        assertTrue("the device's setting, got $fields", fields.containsAll(listOf("127.0.0.1", "1883")))
        screen.activity.onBackPressed()

        // Device logs, once the debug menu has them on: the app's commands and the device's own log, then exported.
        screen.await("Network state")
        assertTrue("no device logs before the debug menu", "Device logs" !in screen.texts())
        runBlocking {
            SyncleoApplication.dataStore.keyDebugEnable.editValue(true)
            SyncleoApplication.dataStore.menuDebugLogs.editValue(true)
        }
        screen.activity.onBackPressed()
        screen.await("Cooking")
        screen.clickTag("DEVICE_SETTINGS")
        screen.await("Community test")
        screen.scrollDown(2000f)
        screen.await("Device logs")
        screen.click("Device logs")
        screen.await("Connection commands")
        screen.click("Connection commands")
        screen.click("Device logs")
        screen.click("Warning")
        shown = screen.await("log on, level 2")
        assertTrue("the device's log, got $shown", "log on, level 2" in shown)
        screen.clickTopIcon(1)
        // The document the user picks to export to.
        val document = Uri.parse("content://documents/device-logs.txt")
        val export = ByteArrayOutputStream()
        shadowOf(screen.activity.contentResolver).registerOutputStream(document, export)
        val create = shadowOf(screen.activity).peekNextStartedActivityForResult()
        shadowOf(screen.activity).receiveResult(create.intent, Activity.RESULT_OK, Intent().setData(document))
        screen.runFrames(5)
        val exported = export.toString(Charsets.UTF_8)
        assertTrue("exported, the device's log and the app's commands, got $exported",
            "log on, level 0" in exported && "log on, level 2" in exported && "CmdInternalLogs(enabled=true, channels=0, levels=Warn" in exported)
        screen.activity.onBackPressed()

        // Voice package: the device speaks German; English needs a download, which the cloud gives and the app writes
        // to the device with progress; the device then reports English as its voice.
        screen.await("Voice package")
        screen.click("Voice package")
        shown = screen.await("German", "English")
        assertTrue("German current, English to download, got $shown", shown.indexOf("German") < shown.indexOf("English"))
        screen.click("English", frames = 0) // no frames, so that the progress is seen frame by frame
        val progress = mutableSetOf<String>()
        for (i in 0 until 300) {
            shown = screen.texts()
            progress += shown.filter { it.endsWith("%") }
            if ("Voice package downloaded" in shown) break
            screen.runFrames(1)
            Thread.sleep(40)
        }
        assertTrue("progress, got $progress, then $shown", progress.size >= 2 && "Voice package downloaded" in shown)
        // The package (6120 bytes) ends in a short chunk; the progress still ends at 100%.
        val percents = ShadowLog.getLogsForTag(FirmwareConnectionUpdater.TAG).map { it.msg }.filter { it.startsWith("Percent") }
        assertEquals("Percent = 100.0%", percents.last())
        assertTrue(cloud.requests.toString(), "GET /lang/en.bin" in cloud.requests)
        screen.click("OK")
        val voices = { screen.texts().filter { it == "English" || it == "German" } }
        repeat(100) { if (voices() != listOf("English", "German")) screen.runFrames(1) }
        assertEquals("English current, German offered", listOf("English", "German"), voices())
    }
}

/** Clicks the top bar's icon [fromRight] (0: the last one). */
private fun AppScreen.clickTopIcon(fromRight: Int) {
    val top = 56 * activity.resources.displayMetrics.density
    val icons = nodes().filter { SemanticsActions.OnClick in it.config && it.boundsInWindow.bottom < top }.sortedByDescending { it.boundsInWindow.left }
    icons[fromRight].config[SemanticsActions.OnClick].action!!.invoke()
    runFrames(10)
}

/** Clicks the first clickable node without a text below [below] (a tile). */
private fun AppScreen.clickUntitled(below: String) {
    fun SemanticsNode.allTexts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + children.flatMap { it.allTexts() }
    fun find(): SemanticsNode? {
        val nodes = nodes()
        val top = nodes.first { below in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }.boundsInWindow.top
        return nodes.firstOrNull { SemanticsActions.OnClick in it.config && it.allTexts().isEmpty() && it.boundsInWindow.top > top }
    }
    // A tile may show only once what it stands for is found (30 s at most).
    var node = find()
    for (frame in 1..300) node = node ?: find().also { runFrames(1) }
    node ?: error("nothing untitled: ${texts()}")
    node.config[SemanticsActions.OnClick].action!!.invoke()
    runFrames(10)
}

/** Clicks the first switch. */
private fun AppScreen.clickToggle() {
    nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke()
    runFrames(5)
}

/** A tap of the finger at [at], in the activity's window. */
private fun AppScreen.tap(at: Offset) {
    val down = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val pointer = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_FINGER }
        val coords = MotionEvent.PointerCoords().apply { x = at.x; y = at.y; pressure = 1f; size = 1f }
        activity.window.decorView.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 1, arrayOf(pointer), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)
        )
        runFrames(1)
    }
    runFrames(5)
}
