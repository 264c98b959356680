package com.ixleto.iot

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.utils.AppThemeMode
import com.google.gson.JsonParser
import com.ixleto.iot.application.TestCloud
import com.ixleto.iot.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.CloudStandIn
import java.io.File
import java.nio.file.Files

/**
 * The profile hub's jobs in demo mode, against the stand-in cloud: every row's screen and content,
 * homes and rooms, the find-me code and the debug menu that it unlocks with its switches, the UI-test
 * recorder and app settings; then, signed in from the hub, the support chat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileJobsTest {
    private lateinit var cloud: CloudStandIn
    private val app = RuntimeEnvironment.getApplication()
    private fun text(id: Int) = app.getString(id)

    @Before
    fun startCloud() {
        cloud = CloudStandIn().start()
    }

    @After
    fun stopCloud() {
        cloud.stop()
        Thread.setDefaultUncaughtExceptionHandler(StartedPolarisApplication.jvmHandler)
    }

    private fun AppScreen.back() {
        activity.onBackPressed()
        runFrames(10)
    }

    /** Opens a row of the profile hub and checks what its screen shows. */
    private fun AppScreen.row(row: Int, vararg wanted: String) {
        click(text(row))
        show(*wanted)
        back()
    }

    @Test
    fun profileHubJobs() {
        val screen = AppScreen.launch()
        val dataStore = (screen.activity as MainActivity).dataStore
        screen.show(text(R.string.demo_mode))
        screen.click(text(R.string.demo_mode))
        screen.await("Home")
        screen.click("Home")
        screen.show(text(R.string.add_device), "Floor scale PS-4 (demo)")

        // Each row of the profile hub leads to its screen; about, FAQ and news show their content.
        screen.clickTag("ProfileBnv")
        screen.show(text(R.string.login), text(R.string.faq))
        screen.row(R.string.app_info, text(R.string.app_version), "${appBuildInfo.versionName} (${appBuildInfo.build})")
        val news = JsonParser.parseString(Files.readString(CloudStandIn.DATA.resolve("content/news.json"))).asJsonArray
        screen.row(R.string.news, *news.take(2).map { it.asJsonObject["text"].asString }.toTypedArray())
        screen.click(text(R.string.faq))
        screen.click("How do I add a device?")
        screen.show("Can I try the app without a device?", "On the home screen tap Add device. The app looks for devices nearby; pick yours and enter your Wi-Fi network to connect it.")
        screen.back()
        screen.row(R.string.settings, text(R.string.app_language))
        screen.row(R.string.support, text(R.string.find_me), text(R.string.network_state), text(R.string.feedback))
        screen.row(R.string.account_and_security, text(R.string.create_new_account))

        // Homes and rooms: renaming a home moves both of its devices, removing one leaves its devices in Other.
        screen.click(text(R.string.home_management))
        screen.show("Bedroom - Bedroom", "Kitchen - Kitchen")
        screen.clickIcon(0)
        screen.type(text(R.string.location), "Flat")
        screen.type(text(R.string.room), "Nursery")
        screen.click(text(R.string.ok))
        screen.show("Flat - Nursery")
        fun devices() = (screen.activity as MainActivity).deviceManager.getUserDeviceItems().values.map { it.userDevice }
        assertEquals(2, devices().count { it.devicePlace?.location == "Flat" && it.devicePlace?.room == "Nursery" })
        assertFalse(screen.texts().contains("Bedroom - Bedroom"))
        screen.clickIcon(3)
        screen.click(text(R.string.ok))
        screen.show(text(R.string.other))
        assertFalse(screen.texts().contains("Kitchen - Kitchen"))
        // A device dragged onto a room moves into it, and Home lists it in that room.
        val scale = devices().single { it.title == "Floor scale PS-4 (demo)" }
        screen.drag(scale.title!!, "Living room/Living room/location")
        TestCloud.await { devices().single { it.mac == scale.mac }.devicePlace?.room == "Living room" }
        screen.back()
        screen.clickInRowOf("ProfileBnv", 0)
        screen.click("Living room")
        assertFalse(screen.show(scale.title!!, "Robot vacuum RV-3 (demo)").contains("Humidifier UH-5 (demo)"))
        screen.clickTag("ProfileBnv")

        // Find-me: an unfinished code is not sent; a whole one is, and is found.
        screen.click(text(R.string.support))
        screen.click(text(R.string.find_me))
        "12345".forEach { screen.click(it.toString()) }
        assertFalse(cloud.requests.toString(), cloud.requests.any { it.startsWith("POST /find-me") })
        screen.click("6")
        screen.show(text(R.string.find_me_success_title))
        assertTrue(cloud.requests.toString(), "POST /find-me/123456" in cloud.requests)
        screen.click(text(R.string.ok))

        // The debug menu hides behind three backspaces on an empty code and the build's unlock code.
        repeat(3) { screen.clickIcon(1) }
        "758223".forEach { screen.click(it.toString()) }
        TestCloud.await { ShadowToast.getTextOfLatestToast() == text(R.string.debug_mode_unlocked) }
        screen.back()
        screen.back()
        screen.click(text(R.string.debug_mode))
        screen.show(text(R.string.debug_enable_voice_features))
        // A switch is kept: voice features stay on when the menu is opened again, and the hub offers voice control.
        screen.clickIcon(3)
        TestCloud.await { dataStore.keyDebugEnableVoiceFeatures.value }
        screen.back()
        screen.show(text(R.string.voice_control))
        screen.click(text(R.string.debug_mode))
        screen.show(text(R.string.debug_enable_voice_features))
        assertTrue(dataStore.keyDebugEnableVoiceFeatures.value)

        // UI-test recorder: the demo devices are offered; once started, volume keys take a screenshot and save the test.
        screen.scroll(3000f)
        screen.click(text(R.string.debug_ui_test_settings))
        screen.show("Floor scale PS-4 (demo)", text(R.string.start))
        screen.click(text(R.string.start))
        val activity = screen.activity as MainActivity
        fun keys(code: Int) = repeat(3) { activity.onKeyUp(code, KeyEvent(KeyEvent.ACTION_UP, code)) }
        keys(KeyEvent.KEYCODE_VOLUME_UP)
        assertEquals(text(R.string.ui_test_screenshot_action_recorded), ShadowToast.getTextOfLatestToast())
        keys(KeyEvent.KEYCODE_VOLUME_DOWN)
        screen.runFrames(5)
        val save = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.action)
        val zip = File(app.cacheDir, "uitest.zip")
        shadowOf(activity).receiveResult(save.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))
        TestCloud.await { zip.length() > 0 }

        // App settings: with the debug menu on, the theme shows; the chosen one is kept and shown again.
        screen.back()
        screen.click(text(R.string.settings))
        screen.click(text(R.string.theme_dark))
        TestCloud.await { dataStore.theme.value == AppThemeMode.Dark }
        screen.back()
        screen.click(text(R.string.settings))
        screen.show(text(R.string.theme_dark))
        assertEquals(AppThemeMode.Dark, dataStore.theme.value)
        screen.back()

        // Support chat, signed in: a message goes out with the app log, and support's answer shows.
        screen.click(text(R.string.login))
        screen.click(text(R.string.create_new_account))
        screen.type(text(R.string.email), "me@example.com")
        screen.click(text(R.string.next))
        screen.show(text(R.string.confirmation_code))
        screen.type(text(R.string.confirmation_code), cloud.lastCode())
        screen.click(text(R.string.next))
        TestCloud.await { SyncleoApplication.authManager.isAuthorized() }
        screen.runFrames(10)
        screen.clickTag("ProfileBnv")
        screen.click(text(R.string.support))
        screen.click(text(R.string.feedback))
        screen.type(text(R.string.chat_type_hint), "My kettle does not boil")
        screen.clickInRowOfText("My kettle does not boil", -1) // the send button, right of the message
        screen.show("Support got your message \"My kettle does not boil\" and the app log. We will answer here.")
        assertTrue(cloud.requests.toString(), cloud.requests.any { it.startsWith("POST /uploads/") })
    }
}
