package com.ixleto.iot

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.core.app.NotificationCompat
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.voice.device.VoiceService
import com.gardaria.transport.core.models.MacAddress
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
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
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowSpeechRecognizer
import standin.CloudStandIn
import standin.account
import standin.addDevice
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/** The voice jobs: the companion service that the system starts on boot, and the assistant dialog of the bottom bar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VoiceTest {
    private val app = RuntimeEnvironment.getApplication()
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
    fun bootStartsTheCompanionServiceAndATypedRequestTurnsTheKettleOn() {
        // The phone has Bluetooth on. Before the user has a voice remote, a boot starts nothing.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(started().none { it.component?.className == VoiceService::class.java.name })

        val main = startMainActivity(launcherIntent())
        val screen = AppScreen(main.get())
        screen.signIn(cloud, EMAIL)
        val account = cloud.account(EMAIL)
        account.addDevice(KETTLE, 7, TOKEN, "Kitchen kettle")
        account.addDevice(REMOTE, 8, TOKEN.reversed(), "Voice remote")
        push("category" to "DEVICE_LIST_CHANGED")
        screen.await("Kitchen kettle", "Voice remote")

        // The app keeps the remote as its companion; on the next boot the system starts the service in the foreground.
        repeat(50) { if (AppPreferences.getCompanionDevices(app).isEmpty()) screen.runFrames(1) }
        assertEquals(setOf(MacAddress.fromHex(REMOTE)), AppPreferences.getCompanionDevices(app).keys)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        val start = started().last { it.component?.className == VoiceService::class.java.name }
        val service = Robolectric.buildService(VoiceService::class.java, start).create().startCommand(0, 1).get()
        screen.runFrames(10)
        val notice = shadowOf(service).lastForegroundNotification
        assertEquals("Waiting for connection", notice.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals(setOf(MacAddress.fromHex(REMOTE)), service.companionDevices.keys)

        // The assistant of the bottom bar (beside Home): a spoken request to turn the kettle on reaches the kettle's
        // control topic, and the answer shows. A request that names none of the user's devices is answered so.
        val commands = ConcurrentHashMap<String, String>()
        val kettle = MqttClient("tcp://127.0.0.1:${CloudStandIn.MQTT_PORT}", "kettle", MemoryPersistence())
        kettle.connect(MqttConnectOptions().apply { userName = "polaris-app"; password = "standin-broker".toCharArray() })
        kettle.subscribe("polaris/7/$TOKEN/control/#") { topic, message -> commands[topic] = String(message.payload) }
        screen.clickInRowOf("ProfileBnv", 1)
        val tap = app.getString(R.string.voice_control_tap_rec)
        screen.await(tap)
        screen.clickBelow(tap)
        say(screen, "Boil the water in the garage", "None of your devices is named in \"Boil the water in the garage\".")
        // After an answer to speech, the assistant listens again.
        say(screen, "Turn on the kitchen kettle", "Turning Kitchen kettle on.")
        assertEquals(mapOf("polaris/7/$TOKEN/control/mode" to "1"), commands)
        kettle.disconnect()

        // Stopping a request that the cloud has not answered yet leaves the assistant ready, with no error. The
        // stand-in cloud serves one request at a time, so one that it holds keeps the assistant's waiting.
        val hold = CountDownLatch(1)
        cloud.route("GET", "/hold") { hold.await(); CloudStandIn.Reply.empty(204) }
        thread { URL("http://127.0.0.1:${CloudStandIn.PORT}/hold").openStream().close() }
        while ("GET /hold" !in cloud.requests) Thread.sleep(10)
        val heard = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("What time is it")) }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard)
        screen.await("What time is it")
        screen.clickBelow("What time is it")
        hold.countDown()
        screen.await(tap)
        screen.runFrames(20)
        assertTrue(screen.texts().toString(), app.getString(R.string.error_occurred) !in screen.texts())

        // On a phone with a speech recognizer the assistant asks for the microphone: after one denial it asks again,
        // and once the user has refused for good, the button opens the app's settings.
        screen.click("Close sheet")
        val recognizer = ComponentName("com.example.speech", "com.example.speech.Recognizer")
        shadowOf(app.packageManager).addServiceIfNotPresent(recognizer)
        shadowOf(app.packageManager).addIntentFilterForService(recognizer, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        screen.clickInRowOf("ProfileBnv", 1)
        var last: ShadowActivity.PermissionsRequest? = null
        for (forGood in listOf(false, true)) {
            screen.click(app.getString(R.string.request_permission))
            val asked = shadowOf(main.get()).lastRequestedPermission
            assertTrue("the microphone is asked for again", asked !== last)
            assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, !forGood)
            main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            main.pause().resume()
            screen.runFrames(5)
            last = asked
        }
        screen.click(app.getString(R.string.request_permission))
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
    }

    /** Says [request] while the assistant listens (the system's recognizer hears it); [answer] shows. */
    private fun say(screen: AppScreen, request: String, answer: String) {
        val heard = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(request)) }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard)
        assertTrue(screen.texts().toString(), answer in screen.await(answer))
    }

    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedService }.toList()

    companion object {
        const val EMAIL = "voice@example.com"
        const val KETTLE = "a1b2c3d4e5f6"
        const val REMOTE = "a1b2c3d4e5f9"
        const val TOKEN = "00112233445566778899aabbccddeeff"
    }
}
