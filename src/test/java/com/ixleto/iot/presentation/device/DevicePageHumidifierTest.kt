package com.ixleto.iot.presentation.device

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.data.model.NotificationType
import com.ixleto.iot.StartedPolarisApplication
import com.ixleto.iot.presentation.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CloudStandIn
import java.io.File

/**
 * The settings pages of the demo humidifier (polaris-uh-5 of the stand-in catalogue), on a screen tall enough for
 * its whole settings list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class, qualifiers = "w360dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DevicePageHumidifierTest {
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
    fun humidifierSettingsJobs() {
        // A user who has allowed the app's notifications.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val screen = openDemoDevice("Humidifier UH-5 (demo)", "Bedroom", "Target humidity")
        // The debug menu's switches for device logs and device tests, as a user sets them there.
        runBlocking {
            SyncleoApplication.dataStore.keyDebugEnable.editValue(true)
            SyncleoApplication.dataStore.keyDebugDeviceTesting.editValue(true)
            SyncleoApplication.dataStore.menuDebugLogs.editValue(true)
        }
        screen.await("Target humidity")
        screen.clickTag("DEVICE_SETTINGS")
        var shown = screen.await("Consumables", "Device logs")
        assertTrue(
            "the humidifier's pages, got $shown",
            shown.containsAll(listOf("Notifications", "Voice control", "Voice package", "Consumables", "Network state", "History", "Statistics", "Device testing", "Device logs"))
        )

        // Consumables: a counter reset after its confirmation.
        screen.click("Consumables")
        shown = screen.await("Filter", "Cartridge")
        screen.click("Reset")
        screen.click("Reset")
        shown = screen.await("0 h")
        assertTrue("the filter's counter is reset, got $shown", shown.containsAll(listOf("Filter", "0 h", "Cartridge")))
        screen.activity.onBackPressed()

        // Voice package: one that needs no download chosen, the device's current one.
        screen.await("Voice package")
        screen.click("Voice package")
        screen.await("English", "German")
        screen.click("German")
        // "-" stands for no current package until the device reports one.
        repeat(100) { if ("-" in screen.texts()) screen.runFrames(1) }
        shown = screen.texts()
        assertTrue("German current, English offered, got $shown", "-" !in shown && shown.containsAll(listOf("German", "English")))
        // English needs a download, which a demo device (not on the phone's network) cannot take.
        screen.click("English")
        shown = screen.await("Connect the phone to Wi-Fi to continue.")
        assertTrue("Wi-Fi needed, got $shown", "Connect the phone to Wi-Fi to continue." in shown)
        assertTrue(cloud.requests.toString(), cloud.requests.none { it.startsWith("GET /lang/") })
        screen.click("OK")
        screen.activity.onBackPressed()

        // Voice control: a user who has not signed in (demo mode) gets the login prompt, not the settings.
        screen.await("Voice control")
        screen.click("Voice control")
        screen.await("Log in to get access")
        screen.runFrames(10)
        shown = screen.texts()
        assertTrue("only the login prompt, got $shown", "Log in to get access" in shown && "Voice prompts" !in shown && "Save changes" !in shown)
        screen.activity.onBackPressed()

        // Notifications: one of them made silent.
        screen.await("Notifications")
        screen.click("Notifications")
        screen.await("The device is ready")
        screen.click("The device is ready")
        screen.await("Silent notification")
        screen.click("Silent notification")
        screen.click("Save")
        screen.await("Enable notifications")
        val manager = (screen.activity as MainActivity).deviceManager
        val humidifier = manager.getUserDevices().single { it.title == "Humidifier UH-5 (demo)" }
        val sounds = humidifier.notification?.sound.orEmpty()
        assertEquals("one notification silent, got $sounds", listOf(NotificationType.mute), sounds.values.filter { it.type == NotificationType.mute }.map { it.type })
        screen.activity.onBackPressed()

        // Network state, statistics and device logs open with what they show.
        for ((page, content) in listOf(
            "Network state" to "Phone",
            "Statistics" to "Day",
            "Device logs" to "Connection commands",
        )) {
            screen.await(page)
            screen.click(page)
            shown = screen.await(content)
            assertTrue("$page shows $content, got $shown", content in shown)
            screen.activity.onBackPressed()
            screen.runFrames(10)
        }
        // Device testing: a test file of four steps, opened (icons: open, start, stop, share) and run: a condition beside a
        // timeout that the device (target humidity 0 from the start) does not meet, FAIL with the value seen; one that it
        // meets; two actions back to back, which reach the device in the file's order (the last one stays).
        screen.await("Device testing")
        screen.click("Device testing")
        val steps = File(RuntimeEnvironment.getApplication().cacheDir, "steps.json")
        steps.writeText("""[{"timeout": 1, "condition": [{"humidity": 99}]}, {"condition": [{"humidity": 0}]}, {"action": {"humidity": 50.0}}, {"action": {"humidity": 60.0}}]""")
        screen.clickIcon(-4)
        val picker = shadowOf(screen.activity).nextStartedActivityForResult
        shadowOf(screen.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(steps)))
        screen.show("1. INIT", "2. INIT", "3. INIT", "4. INIT")
        screen.clickIcon(-3)
        shown = screen.await("2. OK", "3. OK", "4. OK")
        assertTrue("each step's result, got $shown", shown.containsAll(listOf("1. FAIL {\n    \"TargetHumidity\": 0.0\n}", "2. OK", "3. OK", "4. OK")))
        repeat(100) { if (manager.getDeviceState(humidifier.mac)?.get("TargetHumidity") != 60.0) screen.runFrames(1) }
        screen.runFrames(30)
        assertEquals("the device gets the last action", 60.0, manager.getDeviceState(humidifier.mac)?.get("TargetHumidity"))
    }
}
