/*
 * Round-trips one UserDevice through the DAO of a freshly built AppDatabase and checks that soft
 * deletion hides the row from the NotDeleted queries. The whole body runs on a worker thread
 * through offMain, because the DAO calls block.
 */
package com.gardaria.core.data.db

import com.gardaria.core.SyncleoApplication
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class UserDeviceDaoTest {
    // Room refuses blocking queries on the main thread.
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun savedDeviceReadsBackAndSoftDeleteHidesIt() = offMain {
        val app = RuntimeEnvironment.getApplication()
        // The static data store is assigned before the database is built, so anything that reads
        // it during setup finds a value.
        SyncleoApplication.dataStore = AppDataStore(app)
        val dao = AppDatabase.buildDatabase(app).userDeviceDao()
        // The token, a shortcut list holding a nested program byte array, and a map all need
        // conversion to be stored, so the equality check after loading also covers those
        // conversions.
        val device = UserDevice(
            mac = "a1b2c3d4e5f6",
            title = "Kitchen",
            token = ByteArray(16) { it.toByte() },
            type = 7,
            vendor = "demo",
            shortcuts = listOf(
                DeviceLayoutItem(
                    type = DeviceLayoutItem.ItemType.button,
                    presetId = 3,
                    action = DeviceInstruction(program = byteArrayOf(1, 2)),
                )
            ),
            level = UserDevice.AccessLevel.admin,
            latestPrograms = mapOf("1" to "2"),
        )

        dao.insert(device)

        val loaded = dao.selectByMac("a1b2c3d4e5f6")
        assertEquals(device, loaded)
        assertEquals(3, loaded.shortcuts!!.single().presetId)
        assertEquals(listOf(device), dao.selectAllNotDeleted())

        // The row is only flagged: both NotDeleted queries stop returning it, while selectByMac
        // still finds it with deleted set to true.
        dao.setDeletedByMac("a1b2c3d4e5f6")
        assertTrue(dao.selectAllNotDeleted().isEmpty())
        assertNull(dao.selectNotDeletedByMac("a1b2c3d4e5f6"))
        assertTrue(dao.selectByMac("a1b2c3d4e5f6").deleted)
    }
}
