package com.ixleto.iot.presentation.device

import android.content.Intent
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixleto.iot.AppScreen
import com.ixleto.iot.signIn
import com.ixleto.iot.StartedPolarisApplication
import com.ixleto.iot.presentation.MainActivity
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
import standin.DeviceStandIn
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Devices that the stand-in cloud holds for the signed-in user, from the user's sign-in to their pages: access control
 * and sharing of the multicooker that a friend shares too, the voice, the community test, the usage history and the
 * chart of a humidifier, and its unpairing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DevicePageCloudDeviceTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun startCloud() {
        cloud = CloudStandIn().start()
        // This phone reaches these devices through the cloud alone. The stand-in device that starts beside the cloud
        // is a cooker in setup that knows no token: heard on the network, it would refuse the cooker's token, and the
        // app would rightly ask for the cooker to be paired again, as soon as the page sends it a command.
        DeviceStandIn.RUNNING.forEach(DeviceStandIn::stop)
    }

    @After
    fun stopCloud() {
        cloud.stop()
        Thread.setDefaultUncaughtExceptionHandler(StartedPolarisApplication.jvmHandler)
    }

    @Test
    fun cloudDeviceJobs() {
        // On other phones: the user added the multicooker to the account, and a friend added it from the user's share.
        val device = """{"vendor":"polaris","type":2,"token":"000102030405060708090a0b0c0d0e0f","name":"Family cooker"}"""
        val me = cloud.signIn("me@example.com")
        cloudCall("PUT", "/devices/${DeviceStandIn.MAC}", me, device)
        cloudCall("PUT", "/devices/0c0ffee00005", me, """{"vendor":"polaris","type":5,"token":"0c0ffee0000500000000000000000000","name":"Bedroom humidifier"}""")
        val friend = cloud.signIn("anna@example.com")
        cloudCall("POST", "/profile", friend, """{"first_name":"Anna"}""")
        cloudCall("PUT", "/devices/${DeviceStandIn.MAC}", friend, device)

        // This phone: sign in as the user, open the device, its settings, access control.
        val screen = AppScreen.launch()
        screen.signIn(cloud, "me@example.com")
        screen.await("Family cooker")
        screen.click("Family cooker")
        screen.awaitDevicePage("Rice")
        screen.clickTag("DEVICE_SETTINGS")
        screen.await("Access control")
        screen.click("Access control")
        var shown = screen.await("Anna", "Enable access control")
        assertTrue("the friend is listed, got $shown", "Anna" in shown)

        // Access control on: the friend's level shows; the friend is made view only; then access control is off again.
        screen.click("Enable access control")
        shown = screen.await("Control")
        screen.click("Anna")
        screen.await("View only")
        screen.click("View only")
        screen.click("Done")
        shown = screen.await("View only")
        val acl = cloudCall("GET", "/devices/${DeviceStandIn.MAC}/acl", friend, null)
        assertEquals("view", acl["level"].asString)
        assertTrue(acl["enabled"].asBoolean)
        screen.click("Enable access control")
        screen.runFrames(20)
        assertTrue("access control off again", !cloudCall("GET", "/devices/${DeviceStandIn.MAC}/acl", friend, null)["enabled"].asBoolean)

        // Sharing: a QR code and a link to the device.
        screen.clickTag("AclShareButton")
        screen.await("Share device")
        screen.clickTag("ShareLinkButton")
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue("a link to share the device, got $link", link.startsWith("http"))

        // The humidifier's voice: a character of the cloud chosen for its spoken notifications.
        repeat(3) {
            screen.activity.onBackPressed()
            screen.runFrames(10)
        }
        screen.activity.onBackPressed()
        screen.await("Bedroom humidifier")
        screen.click("Bedroom humidifier")
        screen.awaitDevicePage("Target humidity")
        screen.clickTag("DEVICE_SETTINGS")
        screen.await("Voice control")
        screen.click("Voice control")
        screen.await("Default voice")
        // The menu offers the cloud's characters once they have come.
        screen.click("Default voice")
        shown = screen.await("Butler", "Robot")
        assertTrue("the cloud's characters, got $shown", "Robot" in shown)
        screen.click("Butler")
        screen.click("Save changes")
        val manager = (screen.activity as MainActivity).deviceManager
        repeat(100) { if (manager.getUserDevices().none { it.voiceId == "butler" }) screen.runFrames(1) }
        assertEquals("butler", manager.getUserDevices().single { it.title == "Bedroom humidifier" }.voiceId)

        // Community test: the cloud's beta firmware test, joined through its link.
        screen.activity.onBackPressed()
        screen.await("Consumables")
        screen.scrollDown(2000f)
        screen.await("Community test")
        screen.click("Community test")
        shown = screen.await("Beta firmware may be unstable. You can leave the test at any time.")
        screen.click("Community test")
        val join = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, join.action)
        assertEquals("http://127.0.0.1:18080/community/firmware", join.dataString)

        // Usage history: the humidifier's events from the cloud, newest first; one swiped away is removed there too.
        screen.activity.onBackPressed()
        screen.await("History")
        screen.click("History")
        val format = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        val (newest, older) = listOf(1765814400L, 1765800000L).map { format.format(Date(it * 1000)) }
        shown = screen.await(newest, older)
        assertTrue("the history newest first, got $shown", newest in shown && shown.indexOf(newest) < shown.indexOf(older))
        screen.swipe(newest, -screen.activity.window.decorView.width * 0.6f)
        val history = { cloudCall("GET", "/history?deviceId=0c0ffee0000500000000000000000000", me, null)["data"].asJsonArray.size() }
        repeat(100) { if (history() == 3) screen.runFrames(1) }
        assertEquals(2, history())

        // The humidity chart: the cloud's points of the last day, labelled by their hours.
        screen.activity.onBackPressed()
        screen.await("Statistics")
        screen.click("Statistics")
        val hour = Regex("\\d\\d:\\d\\d")
        repeat(300) { if (screen.texts().none(hour::matches)) screen.runFrames(1) }
        shown = screen.texts()
        assertTrue("the chart's hours, got $shown", shown.count(hour::matches) > 1)

        // Unpair: the cloud lists the humidifier as deleted, and a later sync does not bring it back on Home.
        screen.activity.onBackPressed()
        screen.await("Unpair")
        screen.click("Unpair")
        screen.click("Yes")
        screen.await("Family cooker")
        val deleted = { cloudCall("GET", "/devices", me, null)["0c0ffee00005"].asJsonObject.has("deleted") }
        repeat(300) { if (!deleted()) screen.runFrames(1) }
        assertTrue("the cloud lists the humidifier as deleted", deleted())
        val devices = (screen.activity as MainActivity).userDeviceManager
        val synced = devices.lastSuccessResponseTime
        devices.syncDevices()
        repeat(300) { if (devices.lastSuccessResponseTime == synced) screen.runFrames(1) }
        screen.runFrames(20)
        shown = screen.texts()
        assertTrue("Home without the humidifier after a sync, got $shown", "Family cooker" in shown && "Bedroom humidifier" !in shown)
    }
}

/** A request to the stand-in cloud from another phone, as its account. */
internal fun cloudCall(method: String, path: String, token: String?, body: String?): JsonObject {
    val connection = URL("http://127.0.0.1:${CloudStandIn.PORT}$path").openConnection(Proxy.NO_PROXY) as HttpURLConnection
    connection.requestMethod = method
    token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
    if (body != null) {
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
    }
    val text = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
    return JsonParser.parseString(text.ifEmpty { "{}" }).asJsonObject
}

/** Another phone's sign-in with the cloud's one-time code: its access token. */
internal fun CloudStandIn.signIn(email: String): String {
    val session = cloudCall("POST", "/auth/init", null, """{"email":"$email"}""")["session"].asString
    return cloudCall("POST", "/auth/respond", null, """{"session":"$session","challenge":"EMAIL_CODE","response":"${lastCode()}"}""")["access_token"].asString
}
