package com.ixleto.iot

import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProvider
import com.gardaria.core.appConfig
import com.gardaria.core.data.model.VoiceChannel
import com.gardaria.core.debug.DebugCodeGenerator
import com.gardaria.core.ui.MainViewModel
import com.ixleto.iot.application.TestCloud
import com.ixleto.iot.presentation.MainActivity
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
import org.robolectric.Shadows.shadowOf
import standin.CloudStandIn
import standin.DeviceStandIn
import java.util.Locale

/**
 * Voice settings and the network check of a signed-in user, against the stand-in cloud: the profile hub offers voice
 * control once the debug menu (unlocked through the find-me code) turns voice features on; the voice language and
 * channel chosen there are written to the profile and shown again when the settings are opened anew, and the history
 * lists the requests said to the assistant. Support's
 * network check shows the phone's Wi-Fi and its link to the cloud's broker as this machine has them, and tells
 * what to do once the Wi-Fi is off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VoiceAndNetworkTest {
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
        runFrames(10)
        activity.onBackPressed()
        runFrames(10)
    }

    private fun profileWrites() = cloud.requests.count { it == "POST /profile" }

    @Test
    fun voiceSettingsAreKeptAndTheNetworkCheckShowsThePhonesLinks() {
        val screen = AppScreen.launch()
        screen.signIn(cloud, "voice@example.com")

        // Voice features come with the find-me keypad's voice code (after three backspaces) and the debug menu's switch.
        screen.clickTag("ProfileBnv")
        screen.click(text(R.string.support))
        screen.click(text(R.string.find_me))
        repeat(3) { screen.clickIcon(1) }
        val build = appConfig.buildInfo
        "%06d".format(DebugCodeGenerator.generateCode(build.applicationId, build.versionName, 424422)).forEach { screen.click(it.toString()) }
        screen.back()
        screen.back()
        screen.click(text(R.string.debug_mode))
        screen.show(text(R.string.debug_enable_voice_features))
        screen.clickIcon(1)
        screen.back()

        // Two requests typed to the bottom bar's assistant (beside Home, with voice features on), which the history lists later.
        screen.back()
        screen.show(text(R.string.add_device))
        screen.clickInRowOf("ProfileBnv", 1)
        val requests = listOf("Boil the water in the garage", "Open the garden gate")
        for (request in requests) {
            screen.type(text(R.string.chat_type_hint), request)
            screen.clickInRowOfText(request, -1)
            screen.show("None of your devices is named in \"$request\".")
        }
        screen.click("Close sheet")
        screen.clickTag("ProfileBnv")
        screen.click(text(R.string.voice_control))
        screen.click(text(R.string.settings))

        // Language: the scope's voice languages are offered; the chosen one is written with Refresh.
        val russian = Locale.forLanguageTag("ru-RU").displayName
        val english = Locale.forLanguageTag("en-US").displayName
        screen.show(text(R.string.voice_lang), english)
        screen.scrollDown(400f)
        screen.show(english, russian)
        screen.click(russian)
        screen.click("Refresh")
        TestCloud.await { profileWrites() == 1 && "Refresh" !in screen.texts() }
        // Choosing again the language that is saved offers nothing to send.
        screen.click(english)
        screen.show("Refresh")
        screen.click(russian)
        assertTrue(screen.texts().toString(), "Refresh" !in screen.texts())

        // Channel: picked from its drop-down, written at once.
        screen.scrollDown(2000f)
        screen.clickField(text(R.string.stable_voice_channel))
        screen.click(text(R.string.beta_voice_channel))
        TestCloud.await { profileWrites() == 2 }

        // Both are kept: the profile that the app reads back from the cloud holds them, and the settings show them.
        val main = ViewModelProvider(screen.activity as MainActivity)[MainViewModel::class.java]
        TestCloud.await { main.profileRepoResult.result.value?.voiceChannel == VoiceChannel.beta }
        assertEquals("ru-RU", main.profileRepoResult.result.value?.voiceLang)
        screen.back()
        screen.click(text(R.string.settings))
        screen.show(text(R.string.voice_lang))
        screen.scrollDown(400f)
        screen.show(russian)
        assertTrue(screen.texts().toString(), "Refresh" !in screen.texts())
        screen.scrollDown(2000f)
        assertTrue(screen.fields().toString(), text(R.string.beta_voice_channel) in screen.fields())

        // Experiments: a switch of the profile is written to the cloud and read back.
        screen.back()
        screen.click("Experiments")
        screen.click("voice_ai")
        TestCloud.await { profileWrites() == 3 && main.profileRepoResult.result.value?.voiceAi == true }
        screen.back()

        // The history lists the requests of this session with their answers.
        screen.click(text(R.string.history))
        screen.show(*requests.toTypedArray())
        screen.back()

        // Network check: the phone is on the stand-in device's hotspot, and the app reaches the cloud's broker.
        screen.back()
        screen.click(text(R.string.support))
        screen.click(text(R.string.network_state))
        val router = DeviceStandIn.HOTSPOT_SSID
        screen.show(text(R.string.cloud), router, "Phone")
        screen.tapBetween(text(R.string.cloud), "router")
        screen.show(text(R.string.connection_phone_router_cloud), text(R.string.no_problems_found))
        // A tap on another line, beside the open dialog, shows that line's diagnosis in it.
        screen.tapBetween("router", "Phone")
        screen.show(text(R.string.connection_phone_router), text(R.string.no_problems_found))
        // The Wi-Fi goes off: the open diagnosis follows, says that the phone has no network and how to mend it.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = connectivity.activeNetwork!!
        shadowOf(connectivity).setNetworkCapabilities(wifi, null)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(wifi) }
        screen.show(text(R.string.phone_not_connected_to_network), text(R.string.solution_connect_wifi))
    }
}
