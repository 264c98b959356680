package com.ixleto.iot.presentation.device

import com.gardaria.core.SyncleoApplication
import com.gardaria.core.presentation.map.drawing.MapCleanerIcon
import com.gardaria.core.presentation.map.drawing.MapTheme
import com.ixleto.iot.StartedPolarisApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CloudStandIn

/** The map of the demo robot vacuum (polaris-rv-3 of the stand-in catalogue) and the map's settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DevicePageRobotTest {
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
    fun mapSettingsKept() {
        val screen = openDemoDevice("Robot vacuum RV-3 (demo)", "Living room", "Suction")
        screen.click("Map")
        repeat(300) { if ("Suction" in screen.texts()) screen.runFrames(1) }
        // The last of the map page's icon buttons (after the map's tools, once its config has come) opens its settings.
        screen.clickIcon(-1)
        val shown = screen.await("Map settings")
        // The cleaner's icons, then the map's colours: the last icon and the first colour.
        screen.clickIcon(4)
        screen.clickIcon(5)
        screen.activity.onBackPressed()
        val dataStore = SyncleoApplication.dataStore
        repeat(100) { if (dataStore.mapTheme.value != MapTheme.Gray) screen.runFrames(1) }
        assertEquals("map settings kept, shown $shown", MapTheme.Gray to MapCleanerIcon.Cat, dataStore.mapTheme.value to dataStore.mapCleanerIcon.value)
    }
}
