/*
 * Checks the widget setup view model against a real database holding two user devices and a
 * catalogue that knows only one model. The device whose vendor and type pair is missing from the
 * catalogue must not be offered or preselected, and choosing it must save nothing.
 */
package com.ixleto.iot.application.appwidget

import com.gardaria.core.SyncleoApplication
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.devices.DevicesFailure
import com.gardaria.core.domain.devices.DevicesRepository
import com.gardaria.transport.core.models.DeviceType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class AppWidgetSetupViewModelTest {
    /**
     * The data store is assigned on SyncleoApplication before the database and the view model
     * below are created.
     */
    private val app = RuntimeEnvironment.getApplication().also { SyncleoApplication.dataStore = AppDataStore(it) }
    private val database = AppDatabase.buildDatabase(app)
    private val kettle = Device(id = "kettle", vendor = "demo", type = 7, name = "Kettle")

    /** A catalogue that knows only the kettle model. */
    private val catalogue = object : DevicesRepository {
        // Only ("demo", 7) is a key, so device "aa" (type 7) matches and device "bb" (type 99)
        // does not.
        val devices = MutableStateFlow(mapOf(DeviceType("demo", 7) to kettle))
        override fun watchDevicesChanges() = devices
        override fun getCurrentDevices() = devices.value
        override suspend fun refreshDevices(isCached: Boolean): Either<DevicesFailure, Map<DeviceType, Device>> = Either.Right(devices.value)
    }
    private val vm = AppWidgetSetupViewModel(database, catalogue, app)

    init {
        // Both rows are inserted on a separate thread, and get() blocks until that work is done,
        // so every test starts with both rows in place.
        Executors.newSingleThreadExecutor().submit {
            database.userDeviceDao().insert(UserDevice(mac = "aa", title = "Kettle", token = ByteArray(16), type = 7, vendor = "demo"))
            database.userDeviceDao().insert(UserDevice(mac = "bb", title = "Unknown", token = ByteArray(16), type = 99, vendor = "demo"))
        }.get()
    }

    @Test
    fun onlyDevicesOfKnownModelsAreOffered() {
        assertEquals(setOf("aa"), runBlocking { vm.userDeviceItems.first() }.keys)
    }

    @Test
    fun givenMacPreselectsItsDevice() {
        // The first argument is passed through as the tests give it.
        runBlocking { vm.loadItems(0, "aa") }
        assertEquals("aa", vm.selectedMac.value)
        assertEquals(kettle, vm.selectedUserDeviceItem.value?.device)
        assertFalse(vm.isLoading.value)
    }

    @Test
    fun unknownModelIsNotPreselectedAndNothingIsSaved() {
        runBlocking { vm.loadItems(0, "bb") }
        assertNull(vm.selectedMac.value)
        var finished = false
        // No device is selected here, so the callback is never invoked and finished stays false.
        runBlocking { vm.saveAndFinish { finished = true } }
        assertFalse(finished)
    }
}
