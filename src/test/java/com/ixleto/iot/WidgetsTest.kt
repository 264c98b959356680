package com.ixleto.iot

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import com.gardaria.core.utils.AppThemeMode
import com.ixleto.iot.domain.appwidget.AppWidgetParams
import com.ixleto.iot.domain.appwidget.AppWidgetState
import com.ixleto.iot.domain.appwidget.AppWidgetStateDefinition
import com.ixleto.iot.presentation.appwidget.config.ConfigWidgetActivity
import com.ixleto.iot.presentation.appwidget.receiver.AppWidgetPinnedReceiver
import com.ixleto.iot.presentation.appwidget.receiver.DeviceLargeWidgetReceiver
import com.ixleto.iot.presentation.appwidget.receiver.DeviceSmallWidgetReceiver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.util.ReflectionHelpers
import com.gardaria.transport.core.commands.CmdWifiConfiguration
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.udp.base.UdpTransport
import com.gardaria.transport.udp.connection.UdpConnection
import com.gardaria.transport.udp.discovery.UdpDiscoveredDevice
import org.robolectric.shadows.ShadowToast
import standin.CloudStandIn
import standin.DeviceStandIn
import kotlin.concurrent.thread
import standin.account
import standin.addDevice
import java.time.Duration

/**
 * The home-screen widgets, with this test as the launcher that hosts them: it offers the app's two widget providers
 * (the manifest's receivers), places widgets when the app asks to pin one, binds them and opens their configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = AppWidgetManager.getInstance(app)
    private lateinit var cloud: CloudStandIn
    private var bound = 100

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
    fun widgetsArePinnedConfiguredDrawnAndTapped() {
        for (receiver in listOf(DeviceSmallWidgetReceiver::class.java, DeviceLargeWidgetReceiver::class.java)) {
            shadowOf(widgets).addInstalledProvider(AppWidgetProviderInfo().apply {
                provider = ComponentName(app, receiver)
                configure = ComponentName(app, ConfigWidgetActivity::class.java)
            })
        }
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        val main = startMainActivity(launcherIntent())
        val screen = AppScreen(main.get())
        screen.signIn(cloud, EMAIL)
        cloud.account(EMAIL).addDevice(MAC, 7, TOKEN, "Kitchen kettle")
        push("category" to "DEVICE_LIST_CHANGED")
        screen.await("Kitchen kettle")

        // Pinned: "Widget settings" of the kettle on home, Light, Save; the launcher places a widget, and the app stores
        // the kettle and the theme in it. A placed-widget call that names no device stores nothing.
        app.sendBroadcast(Intent(app, AppWidgetPinnedReceiver::class.java))
        screen.longClick("Kitchen kettle")
        screen.click(app.getString(R.string.widget_settings))
        screen.await(app.getString(R.string.save))
        screen.click(app.getString(R.string.theme_light))
        screen.click(app.getString(R.string.save))
        val pinned = widgets.getAppWidgetIds(ComponentName(app, DeviceLargeWidgetReceiver::class.java)).single()
        val pinnedState = awaitState(pinned)
        assertEquals(MAC, pinnedState.device.mac)
        assertEquals(AppWidgetParams(AppThemeMode.Light, false, 1f), pinnedState.params)

        // A second pinned widget, Dark, gets the kettle and its own theme; the first keeps its own.
        screen.longClick("Kitchen kettle")
        screen.click(app.getString(R.string.widget_settings))
        screen.await(app.getString(R.string.save))
        screen.click(app.getString(R.string.theme_dark))
        screen.click(app.getString(R.string.save))
        val second = awaitState(widgets.getAppWidgetIds(ComponentName(app, DeviceLargeWidgetReceiver::class.java)).single { it != pinned })
        assertEquals(MAC, second.device.mac)
        assertEquals(AppWidgetParams(AppThemeMode.Dark, false, 1f), second.params)
        assertEquals(AppWidgetParams(AppThemeMode.Light, false, 1f), state(pinned).params)

        // Configured: the launcher binds a widget and opens its configuration; the kettle, Dark, half transparent.
        val id = bind(DeviceSmallWidgetReceiver::class.java)
        val config = Robolectric.buildActivity(ConfigWidgetActivity::class.java, configure(id)).setup()
        val setup = AppScreen(config.get())
        setup.await("Kitchen kettle")
        setup.click("Kitchen kettle")
        setup.await(app.getString(R.string.save))
        setup.click(app.getString(R.string.theme_dark))
        setup.slide(0.5f)
        setup.click(app.getString(R.string.save))
        awaitFinished(config.get())
        assertEquals(Activity.RESULT_OK, shadowOf(config.get()).resultCode)
        config.pause().stop().destroy()
        assertEquals(AppWidgetParams(AppThemeMode.Dark, false, 0.5f), awaitState(id).params)

        // Cancelled: the widget holds nothing, and the launcher drops it.
        val dropped = bind(DeviceSmallWidgetReceiver::class.java)
        val cancelled = Robolectric.buildActivity(ConfigWidgetActivity::class.java, configure(dropped)).setup()
        val cancel = AppScreen(cancelled.get())
        cancel.await("Kitchen kettle")
        cancel.click("Kitchen kettle")
        cancel.click(app.getString(R.string.cancel))
        awaitFinished(cancelled.get())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled.get()).resultCode)
        cancelled.pause().stop().destroy()
        assertFalse(state(dropped).isValid())

        // The system's update (as after a restart) draws both widgets with the kettle.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(ComponentName(app, DeviceLargeWidgetReceiver::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(pinned)))
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(ComponentName(app, DeviceSmallWidgetReceiver::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        for (widget in listOf(pinned, id)) assertTrue(texts(awaitView(widget)).containsAll(listOf("Kitchen kettle", app.getString(R.string.turn_on))))

        // At its large size, where the launcher shows the shortcuts, a tap on the first ("Programs") opens the app on the
        // kettle's programs.
        large(id)[1].performClick()
        val open = await("the app opened") { shadowOf(app).nextStartedActivity }
        main.newIntent(open)
        val shown = screen.await("Modes", "Boil", "Heat")
        assertTrue("the kettle's programs, got $shown", shown.containsAll(listOf("Modes", "Boil", "Heat")))

        // The stand-in multicooker, paired through the app's LAN transport as a setup does it, is the user's; its widget
        // draws it. While it has no Wi-Fi it is not in the cloud, so its "Keep warm" shortcut (second) is refused there.
        val lan = pairStandInDevice()
        val token = lan.deviceToken.token.toHex()
        cloud.account(EMAIL).addDevice(DeviceStandIn.MAC, DeviceStandIn.TYPE, token, "Kitchen cooker")
        push("category" to "DEVICE_LIST_CHANGED")
        screen.await("Kitchen cooker")
        val cooker = bind(DeviceSmallWidgetReceiver::class.java)
        val cookerConfig = Robolectric.buildActivity(ConfigWidgetActivity::class.java, configure(cooker)).setup()
        AppScreen(cookerConfig.get()).run {
            await("Kitchen cooker")
            click("Kitchen cooker")
            await(app.getString(R.string.save))
            click(app.getString(R.string.save))
        }
        awaitFinished(cookerConfig.get())
        awaitView(cooker)
        large(cooker)[2].performClick()
        assertEquals(app.getString(R.string.failed_to_connect_device), awaitToast())

        // Given the Wi-Fi, it joins the cloud; the shortcut's command goes through the MQTT host's HTTP API to it, and
        // the device reports keep warm on.
        offMain { lan.sendFuture(listOf(CmdWifiConfiguration.configWithSsid(DeviceStandIn.HOME_WIFI, "garden-path-42"))).run() }
        val state = "polaris/${DeviceStandIn.TYPE}/$token/state/"
        await("the cooker online") { cloud.hostApi.fetch(state + "error/connection").values.singleOrNull()?.takeIf { String(it) == "false" } }
        large(cooker)[2].performClick()
        assertEquals(app.getString(R.string.done), awaitToast())
        await("keep warm on") { cloud.hostApi.fetch(state + "keepwarm").values.singleOrNull()?.takeIf { String(it) == "1" } }
    }

    /** Finds the stand-in device by discovery and pairs it, over the app's running UdpTransport. */
    private fun pairStandInDevice(): UdpConnection {
        val found = await("the stand-in device") {
            offMain { UdpTransport.discoveredDevices }.filterIsInstance<UdpDiscoveredDevice>().firstOrNull { it.macAddress.asHex == DeviceStandIn.MAC }
        }
        val lan = offMain { (UdpTransport.createConnection(found, DeviceToken.empty()) as UdpConnection).apply { init(); pair() } }
        return await("pairing") { lan.takeIf { it.connectionState == DeviceConnectionState.READY } }
    }

    /** Transport calls must not run on the main thread, which is the test's. */
    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    private fun <T : Any> await(what: String, get: () -> T?): T {
        repeat(200) {
            get()?.let { return it }
            idle()
        }
        error("no $what")
    }

    private fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }

    /** The text of the next toast. */
    private fun awaitToast(): String {
        val shown = ShadowToast.shownToastCount()
        await("toast") { ShadowToast.shownToastCount().takeIf { it > shown } }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun bind(receiver: Class<*>): Int {
        val id = ++bound
        shadowOf(widgets).bindAppWidgetId(id, ComponentName(app, receiver))
        return id
    }

    private fun configure(id: Int) = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(ComponentName(app, ConfigWidgetActivity::class.java))
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)

    private fun state(id: Int): AppWidgetState = runBlocking {
        getAppWidgetState(app, AppWidgetStateDefinition, GlanceAppWidgetManager(app).getGlanceIdBy(id))
    }

    private fun awaitState(id: Int): AppWidgetState {
        repeat(100) {
            val state = state(id)
            if (state.isValid() && !state.isLoading) return state
            idle()
        }
        error("widget $id holds no device: ${state(id)}")
    }

    /** 100 ms of the main looper's time, and 50 ms of real time for the app's other threads. */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }

    /** What the launcher last got for the widget (all its sizes). */
    private fun lastRemoteViews(id: Int): RemoteViews =
        ReflectionHelpers.getField(ReflectionHelpers.getField<Map<Int, Any>>(shadowOf(widgets), "widgetInfos").getValue(id), "lastRemoteViews")

    /** The widget's controls at its large size, where the launcher shows the shortcuts. */
    private fun large(id: Int) = clickables(lastRemoteViews(id).apply(app, FrameLayout(app), null, SizeF(280f, 170f)))

    private fun awaitView(id: Int): View {
        repeat(100) {
            shadowOf(widgets).getViewFor(id)?.let { if (texts(it).isNotEmpty()) return it }
            idle()
        }
        error("widget $id is not drawn")
    }

    private fun awaitFinished(activity: Activity) {
        repeat(100) {
            if (activity.isFinishing) return
            idle()
        }
        error("configuration still open")
    }

    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The views that take a tap, in drawing order. */
    private fun clickables(v: View?): List<View> = when {
        v == null -> emptyList()
        v.hasOnClickListeners() -> listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { clickables(v.getChildAt(it)) } else emptyList())
        v is ViewGroup -> (0 until v.childCount).flatMap { clickables(v.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        const val EMAIL = "widgets@example.com"
        const val MAC = "a1b2c3d4e5f6"
        const val TOKEN = "00112233445566778899aabbccddeeff"
    }
}
