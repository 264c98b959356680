package com.ixleto.iot.presentation.device

import android.content.Intent
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixleto.iot.AppScreen
import com.ixleto.iot.StartedPolarisApplication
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
import java.util.Locale

/**
 * Access control and sharing of a device that the stand-in cloud holds for the signed-in user and for a friend
 * (the stand-in device's multicooker), from the user's sign-in to the device's settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DevicePageAclTest {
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

    /** A request to the stand-in cloud from another phone, as its account. */
    private fun call(method: String, path: String, token: String?, body: String?): JsonObject {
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

    private fun signIn(email: String): String {
        val session = call("POST", "/auth/init", null, """{"email":"$email"}""")["session"].asString
        return call("POST", "/auth/respond", null, """{"session":"$session","challenge":"EMAIL_CODE","response":"${cloud.lastCode()}"}""")["access_token"].asString
    }

    @Test
    fun accessControlAndSharing() {
        // On other phones: the user added the multicooker to the account, and a friend added it from the user's share.
        val device = """{"vendor":"polaris","type":2,"token":"000102030405060708090a0b0c0d0e0f","name":"Family cooker"}"""
        call("PUT", "/devices/${DeviceStandIn.MAC}", signIn("me@example.com"), device)
        val friend = signIn("anna@example.com")
        call("POST", "/profile", friend, """{"first_name":"Anna"}""")
        call("PUT", "/devices/${DeviceStandIn.MAC}", friend, device)

        // This phone: sign in as the user, open the device, its settings, access control.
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
        val acl = call("GET", "/devices/${DeviceStandIn.MAC}/acl", friend, null)
        assertEquals("view", acl["level"].asString)
        assertTrue(acl["enabled"].asBoolean)
        screen.click("Enable access control")
        screen.runFrames(20)
        assertTrue("access control off again", !call("GET", "/devices/${DeviceStandIn.MAC}/acl", friend, null)["enabled"].asBoolean)

        // Sharing: a QR code and a link to the device.
        screen.clickTag("AclShareButton")
        screen.await("Share device")
        screen.clickTag("ShareLinkButton")
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue("a link to share the device, got $link", link.startsWith("http"))
    }
}
