package com.ixleto.iot.presentation.device

import com.ixleto.iot.AppScreen
import com.ixleto.iot.signIn
import com.ixleto.iot.StartedPolarisApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CloudStandIn
import standin.RobotStandIn

/**
 * The map of a robot vacuum that the user holds in the cloud (RobotStandIn, on the stand-in broker), drawn through the
 * maplib stand-in (MapLibStandIn): a room named and a no-go zone added, which the robot and the cloud keep.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DevicePageRobotMapTest {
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
    fun mapRoomRenamedAndNoGoZoneAdded() {
        // On another phone the user added the robot to the account.
        val me = cloud.signIn("me@example.com")
        cloudCall("PUT", "/devices/${RobotStandIn.MAC}", me, """{"vendor":"polaris","type":3,"token":"${RobotStandIn.TOKEN}","name":"Hall robot"}""")
        val robot = RobotStandIn().start()
        try {
            val screen = AppScreen.launch()
            screen.signIn(cloud, "me@example.com")
            screen.await("Hall robot")
            screen.click("Hall robot")
            screen.awaitDevicePage("Suction")
            screen.click("Map")
            screen.show("Map 1")
            // The map's tools, in screen order: menu; then edit; then rooms (or, in the editor's menu, no-go zones: 2).
            // The map is drawn and its tools change off the main thread: frames with real time between.
            fun settle() = repeat(15) { screen.runFrames(1); Thread.sleep(40) }
            fun tools(vararg icons: Int) = icons.forEach { screen.clickIcon(it); settle() }
            tools(0, 0, 0)
            // The left room held long: its menu names it; the editor's Save sends the rooms, the name goes to the cloud.
            screen.tapBetween("Map 1", "Cancel", across = 0.37f, frames = 40)
            screen.show("Room name")
            screen.type("", "Kitchen")
            screen.click("Save")
            screen.click("Save")
            repeat(100) { if (robot.received.none { it.startsWith("map_location/") } || "Kitchen" !in cloudCall("GET", "/devices", me, null).toString()) settle() }
            assertEquals(2, robot.rooms(RobotStandIn.MAP_ID).size)
            assertTrue(cloudCall("GET", "/devices", me, null).toString(), "Kitchen" in cloudCall("GET", "/devices", me, null).toString())
            // A no-go zone added in the middle of the house: the robot keeps it.
            tools(0, 0, 2, 0)
            screen.click("Save")
            repeat(100) { if (robot.noGoZones().isEmpty()) settle() }
            val zone = robot.noGoZones().single()
            assertTrue("a zone inside the house, got ${zone.toList()}", zone[1] > -300 && zone[3] < 300 && zone[2] > -200 && zone[4] < 200)
        } finally {
            robot.stop()
        }
    }
}
