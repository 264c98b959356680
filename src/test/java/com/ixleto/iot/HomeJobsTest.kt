package com.ixleto.iot

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.device.awaitDevicePage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import standin.CloudStandIn
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL

/**
 * The jobs that start from the welcome screen's Demo mode, as a user does them: the app's demo slides from the cloud,
 * the device models by category, a model's slides and its demo device's page; then home with the demo devices by room,
 * their state and quick on/off, the stories with a story's shop link, and the Store of the bottom bar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {
    private lateinit var cloud: CloudStandIn
    private lateinit var activity: MainActivity
    private lateinit var screen: AppScreen
    private val app get() = RuntimeEnvironment.getApplication()
    private val deviceManager get() = activity.deviceManager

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
    fun demoModeLeadsThroughModelsAndSlidesToDevicesHomeStoriesAndStore() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ShadowChoreographer.setPaused(true)
        activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        screen = AppScreen(activity)

        // Demo mode: the app's own slides, then the device models by category.
        screen.await(app.getString(R.string.demo_mode))
        screen.click(app.getString(R.string.demo_mode))
        var shown = screen.await("Your home in one app", "Try the devices before you buy them")
        assertTrue("app slides, got $shown", "Try the devices before you buy them" in shown)
        assertTrue(cloud.requests.toString(), "GET /demo" in cloud.requests)
        screen.click(app.getString(R.string.categories_devices))
        shown = screen.await("Multicookers", "Humidifiers")
        assertTrue("categories, got $shown", shown.containsAll(listOf("Multicookers", "Humidifiers", "Scales")))
        screen.click("Multicookers")
        screen.await("Multicooker MC-2")
        screen.click("Multicooker MC-2")

        // The model's slides, then "try" opens the page of its demo device.
        shown = screen.await("Cook by recipe, step by step")
        assertTrue("model slides, got $shown", "Start a program from your phone" in shown)
        screen.click("Multicooker MC-2")
        shown = screen.awaitDevicePage("Recipes").await("Multicooker MC-2 (demo)", "Recipes")
        assertTrue("demo device page, got $shown", shown.containsAll(listOf("Multicooker MC-2 (demo)", "Recipes")))
        val demo = deviceManager.getUserDeviceItems().values.single { it.device.type == 2 }.userDevice
        assertTrue(demo.isDemo)

        // Home: one demo device of each class, by room, each with its state and its on/off.
        // Back from a demo device's page is home.
        activity.onBackPressedDispatcher.onBackPressed()
        shown = screen.await("Bedroom", "Kitchen", "Living room")
        assertTrue("rooms, got $shown", shown.containsAll(listOf(app.getString(R.string.all), "Bedroom", "Kitchen", "Living room")))
        assertEquals(5, deviceManager.getUserDeviceItems().size)
        screen.click("Kitchen")
        shown = screen.await("Multicooker MC-2 (demo)", "Keep warm")
        assertTrue("the cooker's state, got $shown", shown.containsAll(listOf("Temperature", "22")))
        assertEquals(ToggleableState.Off, screen.switchNear("Keep warm"))
        assertEquals(ToggleableState.On, screen.switchNear("Keep warm", flip = true))
        assertEquals(1.0, deviceManager.getDeviceState(demo.mac)!!.getStateDoubleValue("KeepWarm"))
        // The kettle's power shows On while its program runs, and Off once turned off.
        val kettle = deviceManager.getUserDeviceItems().values.single { it.device.type == 7 }.userDevice
        for ((flipped, mode) in listOf(ToggleableState.On to 1, ToggleableState.Off to 0)) {
            screen.switchNear("Power", flip = true)
            repeat(100) { if (!(deviceManager.getDeviceState(kettle.mac)!!["Mode"] as ByteArray).contentEquals(byteArrayOf(mode.toByte()))) screen.runFrames(1) }
            screen.runFrames(10)
            assertEquals("the kettle runs mode $mode", flipped, screen.switchNear("Power"))
        }

        // A name left empty is no name: the device keeps its own.
        screen.longClick("Multicooker MC-2 (demo)")
        screen.click(app.getString(R.string.rename))
        screen.type("", "")
        screen.click(app.getString(R.string.save))
        assertEquals("Multicooker MC-2 (demo)", deviceManager.getUserDeviceItem(demo.mac)!!.userDevice.title)

        // The stories from the cloud's content home page; a story's link opens the shop in the Store.
        screen.click(app.getString(R.string.all))
        click(screen.nodes().first { "Cook with the app" in it.descriptions() })
        shown = screen.await("Hundreds of recipes run step by step on your multicooker.")
        assertTrue("stories, got $shown", shown.containsAll(listOf("A map of your home", "Know your body")))
        screen.click("See the multicookers")
        assertEquals("http://127.0.0.1:18080/shop#multicookers", webViewUrl())
        val shop = URL(webViewUrl()).openConnection(Proxy.NO_PROXY) as HttpURLConnection
        assertTrue(shop.inputStream.reader().readText().contains("Multicookers"))

        // The Store of the bottom bar opens the region's shop.
        activity.onBackPressedDispatcher.onBackPressed()
        screen.await(app.getString(R.string.add_device))
        val bottomBar = screen.nodes().filter { SemanticsActions.OnClick in it.config && it.allTexts().isEmpty() && it.descriptions().isEmpty() }.takeLast(3)
        click(bottomBar[1])
        assertEquals("http://127.0.0.1:18080/shop", webViewUrl())
    }

    private fun SemanticsNode.descriptions(): List<String> = config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun SemanticsNode.allTexts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.allTexts() }

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        screen.runFrames(10)
    }

    private fun webViewUrl(): String? {
        screen.nodes()
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return shadowOf(find(activity.window.decorView)!!).lastLoadedUrl
    }
}
