package com.ixleto.iot.presentation.device

import com.ixleto.iot.AppScreen
import com.ixleto.iot.StartedPolarisApplication
import com.ixleto.iot.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CloudStandIn

/**
 * The device page of the demo multicooker (polaris-mc-2 of the stand-in catalogue), reached from the welcome
 * screen's Demo mode and Home, one job after another on the same page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DevicePageCookerTest {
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
    fun cookerJobs() {
        val screen = openDemoDevice("Multicooker MC-2 (demo)")

        // Main controls: a mode sends its program and the page shows the settings the device comes back with.
        screen.click("Rice")
        var shown = screen.await("105 °C", "0:25")
        assertTrue("Rice's temperature and time from the device, got $shown", shown.containsAll(listOf("105 °C", "0:25")))
    }
}

/** Demo mode from the welcome screen, the demo devices of the catalogue, then [title] from Home. */
internal fun openDemoDevice(title: String): AppScreen {
    val screen = AppScreen.launch()
    screen.await("Demo mode")
    screen.click("Demo mode")
    screen.await("Add device")
    (screen.activity as MainActivity).deviceManager.startUserDeviceDemoMode()
    screen.await(title)
    screen.click(title)
    // A first device page asks for the user's body data once; back leads to the page.
    screen.await("Body data")
    screen.activity.onBackPressed()
    screen.runFrames(20)
    return screen
}
