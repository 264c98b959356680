package com.ixleto.iot

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.nfc.NfcAdapter
import com.gardaria.core.appConfig
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.ShareablePreset
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getShareQrCode
import com.gardaria.core.ext.getDefaultShortcutsLayoutItems
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.core.models.DeviceType
import com.ixleto.iot.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CloudStandIn
import java.io.File

/**
 * Links, shares and NFC tags that the system hands to MainActivity (single-task, so the running one gets them), each
 * made the way the app's own share code makes it, and resolved by the manifest's filters.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IntentLinksTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var cloud: CloudStandIn
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var screen: AppScreen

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
    fun sharesLinksAndTagsEndOnTheirDevicePageOrConfigurator() {
        main = startMainActivity(launcherIntent())
        screen = AppScreen(main.get())
        screen.await(app.getString(R.string.skip))
        screen.click(app.getString(R.string.skip))
        screen.await(app.getString(R.string.add_device))
        val kettle = appConfig.devicesMap.getValue(DeviceType("polaris", 7))

        // A friend's share link for their kettle.
        val shared = UserDevice("a1b2c3d4e5f6", "Kitchen kettle", TOKEN, 7, "polaris")
        deliver(Intent(Intent.ACTION_VIEW, shared.shareLinkUrl(kettle)))
        assertShows("Kitchen kettle", "Boil")

        // A picture of another kettle's QR code, shared from the gallery.
        val qr = UserDeviceItem(UserDevice("a1b2c3d4e5f7", "Office kettle", TOKEN, 7, "polaris"), kettle).getShareQrCode(400)
        val picture = File(app.cacheDir, "qr.png").apply { outputStream().use { qr.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        deliver(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)))
        assertShows("Office kettle", "Boil")

        // A preset that someone shared from their kettle's page: it opens on the first kettle of that model, the one
        // that the share link added.
        val item = kettle.getDefaultShortcutsLayoutItems()[2]
        val preset = ShareablePreset.uriFromCommands(kettle, DeviceUtils.getControlCommands(kettle, item.action!!, DeviceState(), false, false, false))
        deliver(Intent(Intent.ACTION_VIEW, preset))
        assertShows("Kitchen kettle", "Boil")

        // The NFC tag of the kitchen kettle, which is not on Wi-Fi yet: its Wi-Fi set-up.
        val tag = Uri.parse("https://l.vendorapp.example/device-share/polaris/7/a1b2c3d4e5f6?token=000102030405060708090a0b0c0d0e0f&has_config=0")
        deliver(Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, tag))
        assertShows(app.getString(R.string.password), "Kettle KT-7")

        // The user leaves it; the NFC tag of a new multicooker, which the app does not hold yet: its Wi-Fi set-up too.
        main.get().onBackPressed()
        assertShows("Kitchen kettle", "Boil")
        val newTag = Uri.parse("https://l.vendorapp.example/device-share/polaris/2/a1b2c3d4e5f8?token=0f0e0d0c0b0a09080706050403020100&has_config=0")
        deliver(Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, newTag))
        assertShows(app.getString(R.string.password), "Multicooker MC-2")

        // A device-action link for the kitchen kettle's plain user-program layout opens its page.
        deliver(Intent(Intent.ACTION_VIEW, Uri.parse("polaris://device-action?mac=a1b2c3d4e5f6&layoutItem=eyJsYXlvdXQiOiJ1c2VyLnByb2dyYW0ifQ"), app, MainActivity::class.java))
        assertShows("Kitchen kettle", "Boil")

        // A device-action link (the widget's) that names no device is refused.
        deliver(Intent(Intent.ACTION_VIEW, Uri.parse("polaris://device-action?layoutItem=e30"), app, MainActivity::class.java))
        assertShows(app.getString(R.string.failed_to_recognize))
    }

    private fun assertShows(vararg texts: String) {
        val shown = screen.await(*texts)
        assertTrue("${texts.toList()} show, got $shown", shown.containsAll(texts.toList()))
    }

    /** The system picks the activity by the manifest's filters, and the single-task one that runs gets the intent. */
    private fun deliver(intent: Intent) {
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        main.newIntent(intent)
        screen.runFrames(5)
    }

    companion object {
        val TOKEN = ByteArray(16) { it.toByte() }
    }
}
