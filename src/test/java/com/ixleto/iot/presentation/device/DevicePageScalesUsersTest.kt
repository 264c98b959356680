package com.ixleto.iot.presentation.device

import android.Manifest
import android.bluetooth.BluetoothAdapter
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.ext.emptyUUID
import com.ixleto.iot.AppScreen
import com.ixleto.iot.StartedPolarisApplication
import com.ixleto.iot.signIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CloudStandIn

/**
 * The floor scale with user slots (polaris-ps-6 of the stand-in catalogue, a hidden model that Add device lists once
 * the debug menu shows hidden devices), tried by a signed-in user: the device-user selector's "Add new user" opens the
 * device's users, where a new local user is made and then added to a free slot of the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class, qualifiers = "w360dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DevicePageScalesUsersTest {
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
    fun localUsersOnTheDevice() {
        // The phone has Bluetooth on and lets the app look for devices nearby.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val screen = AppScreen.launch()
        screen.signIn(cloud, "me@example.com")
        // The debug menu's "show hidden devices", as a tester turns it on.
        runBlocking {
            SyncleoApplication.dataStore.keyDebugEnable.editValue(true)
            SyncleoApplication.dataStore.keyShowHiddenDevices.editValue(true)
        }
        screen.click("Add device")
        screen.show("Floor scale PS-6")
        // The model's picture, above its name, once the list is scrolled to it.
        screen.scrollDown(700f)
        val name = screen.nodes().first { "Floor scale PS-6" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }.boundsInRoot
        screen.nodes().filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.bottom <= name.top && name.center.x in it.boundsInRoot.left..it.boundsInRoot.right }
            .maxBy { it.boundsInRoot.bottom }.config[SemanticsActions.OnClick].action!!.invoke()
        screen.runFrames(10)
        // Its demo, tried from the model's page.
        screen.show("Demo mode")
        screen.click("Demo mode")
        screen.show("Edit profile")
        // The page asks first for the profile's body data; saved, the profile shows, and Home leads back to the scale.
        enterBody(screen, "Me", "175")
        screen.show("Account and security")
        screen.clickInRowOf("ProfileBnv", 0)
        screen.show("Floor scale PS-6 (demo)")
        screen.click("Floor scale PS-6 (demo)")
        screen.show("Weighing", "User 1")
        // The device's user slots, all free at first; "Add new user" shows the users kept on the phone.
        screen.click("User 1")
        screen.click("Add new user")
        screen.show("Users on this device", "New user")
        screen.click("New user")
        enterBody(screen, "Anna", "170")
        screen.show("Users on this device", "Anna")
        // Anna, not on the device yet, is added to its first free slot.
        screen.clickInRowOfText("Anna", -1)
        screen.click("Yes")
        val users = ViewModelProvider(screen.activity as ComponentActivity)[UserViewModel::class.java]
        val anna = users.localUsers.value.first { it.name == "Anna" }
        repeat(100) { if (users.deviceUsers.value?.contains(anna.uuid) != true) screen.runFrames(1) }
        assertEquals("the device's user slots", listOf(anna.uuid, emptyUUID, emptyUUID, emptyUUID), users.deviceUsers.value)
        screen.activity.onBackPressed()
        screen.show("Weighing", "Anna")
        // The page asks the device for its users again on entry; the answer still holds Anna, who stays selected.
        screen.runFrames(20)
        assertEquals("the device's user slots once asked again", listOf(anna.uuid, emptyUUID, emptyUUID, emptyUUID), users.deviceUsers.value)
        screen.show("Anna")
    }
}
