package com.ixleto.iot

import androidx.compose.ui.state.ToggleableState
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.device.awaitDevicePage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CloudStandIn
import standin.DeviceStandIn
import java.util.Locale

/**
 * The stand-in device (stubs/standin/DeviceStandIn.java) set up as a user does, from the start: signed in, Add device
 * lists it nearby, the Configurator gives it the Wi-Fi over the LAN (an empty password first, which it refuses), and
 * it is then the account's in the cloud; from its About device page it takes the cloud's newer firmware, with
 * progress; on Home it shows its state, its quick switch changes it, and a tap opens its page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StandInDeviceJobsTest {
    private lateinit var cloud: CloudStandIn
    private val app get() = RuntimeEnvironment.getApplication()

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
    fun theStandInDeviceIsSetUpOverWifiUpdatedAndSwitchedFromHome() {
        val screen = AppScreen.launch()
        val albania = Locale("", "AL").displayCountry
        screen.await("Log in")
        screen.click("Log in")
        screen.await(albania)
        screen.click(albania)
        screen.await("Create new account")
        screen.click("Create new account")
        screen.await("Email")
        screen.type("Email", "me@example.com")
        screen.click("Next")
        screen.await("Confirmation code")
        screen.type("Confirmation code", cloud.lastCode())
        screen.click("Next")

        // Add device: the nearby search finds the stand-in device (a tile with its picture, under "Online").
        screen.await(app.getString(R.string.add_device))
        screen.click(app.getString(R.string.add_device))
        screen.await(app.getString(R.string.online))
        var shown = screen.texts()
        for (i in 0 until 100) {
            if (app.getString(R.string.add_device_searching) !in shown) break
            screen.runFrames(1)
            shown = screen.texts()
        }
        screen.clickBelow(app.getString(R.string.online))
        shown = screen.await("Multicooker MC-2", "Continue")
        assertTrue("the Configurator, got $shown", "After that, tap Continue to complete pairing" in shown)

        // The device's Wi-Fi list; an empty password is refused, then the right one joins it.
        screen.click("Continue")
        screen.await(DeviceStandIn.HOME_WIFI, "Connect")
        screen.click(DeviceStandIn.HOME_WIFI)
        screen.click("Connect")
        shown = screen.await(app.getString(R.string.config_auth_error))
        assertTrue("refused, got $shown", app.getString(R.string.config_auth_error) in shown)
        screen.click(DeviceStandIn.HOME_WIFI)
        screen.type("Password", "garden-path-42")
        screen.click("Connect")
        shown = screen.await("Device set up")
        assertTrue("set up, got $shown", "Device set up" in shown)
        screen.click("Continue")
        screen.awaitDevicePage("No").await("Update", "No")
        assertTrue(cloud.requests.toString(), "PUT /devices/${DeviceStandIn.MAC}" in cloud.requests)

        // Home: the device with its state; its quick switch turns keep warm on in the device, which reports it back.
        screen.click("No")
        val activity = screen.activity as MainActivity
        activity.onBackPressedDispatcher.onBackPressed()
        screen.runFrames(10)
        shown = screen.await("Multicooker MC-2", "Keep warm", "Temperature")
        assertTrue("home, got $shown", shown.containsAll(listOf("Temperature", "22")))
        assertEquals(ToggleableState.Off, screen.switchNear("Keep warm"))
        screen.switchNear("Keep warm", flip = true)
        val deviceManager = activity.deviceManager
        for (i in 0 until 100) {
            if (deviceManager.getDeviceState(DeviceStandIn.MAC)?.getStateDoubleValue("KeepWarm") == 1.0) break
            screen.runFrames(1)
        }
        assertEquals(1.0, deviceManager.getDeviceState(DeviceStandIn.MAC)!!.getStateDoubleValue("KeepWarm"))
        screen.runFrames(5)
        assertEquals(ToggleableState.On, screen.switchNear("Keep warm"))
        // Opening it from Home opens its page.
        screen.click("Multicooker MC-2")
        shown = screen.await("Recipes", "All programs")
        assertTrue("its page, got $shown", shown.containsAll(listOf("Recipes", "All programs")))

        // Firmware update from About device: the cloud's 2.2 is written to the device with progress.
        screen.clickTag("DEVICE_SETTINGS")
        screen.await("About device")
        screen.click("About device")
        shown = screen.await(app.getString(R.string.firmware_update_available))
        assertTrue("the update, got $shown", "Installed: 2.1.0. Latest: 2.2.0" in shown)
        screen.click(app.getString(R.string.firmware_update_available))
        val progress = mutableSetOf<String>()
        for (i in 0 until 300) {
            shown = screen.texts()
            progress += shown.filter { it.endsWith("%") }
            if (app.getString(R.string.firmware_completed) in shown) break
            screen.runFrames(1)
        }
        assertTrue("progress, got $progress", progress.size >= 2 && "100%" in progress)
        screen.click("OK")
        screen.clickTag("DEVICE_SETTINGS")
        screen.await("About device")
        screen.click("About device")
        shown = screen.await("2.2.0")
        assertTrue("new version, got $shown", "2.2.0" in shown)
        assertEquals("2.2", DeviceStandIn.RUNNING.single().serviceTxt()["firmware"])
    }
}
