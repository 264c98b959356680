/*
 * Exercises three debug view models built on one DemoGraph: the debug menu resetting its options,
 * the device log list copying an entry, and the firmware test runner filling file slots and
 * running cases. Writes to the graph's data store are checked through DemoGraph.await, since the
 * test waits for them to show up rather than reading them right away. The firmware tests use file
 * URIs that they expect to be unreadable, so every run case fails.
 */
package com.ixleto.iot.application.debug

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import com.gardaria.core.application.DemoGraph
import com.gardaria.core.data.model.TestingState
import com.gardaria.core.data.model.TortaRoItem.TortaRoResult
import com.gardaria.core.utils.debug.DeviceLog
import com.gardaria.core.utils.debug.DeviceLogType
import com.gardaria.transport.core.models.ObservableDevice
import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel
import com.ixleto.iot.application.debug.menu.DebugMenuViewModel
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugViewModelsTest {
    private val graph = DemoGraph()

    @Test
    fun disablingDebugResetsOptionsButKeepsMenusReadAtOpen() {
        val store = graph.dataStore
        // Sets up voice menu on, auto-connect on and UDP off, then turns every debug option on.
        runBlocking {
            store.menuVoice.editValue(true)
            store.keyDebugAutoConnect.editValue(true)
            store.keyDebugEnableUdp.editValue(false)
            store.switchAllDebugOptions(true)
        }
        val vm = DebugMenuViewModel(store)
        // This value is read once, when the view model is built.
        assertTrue(vm.voiceMenuEnabled)
        vm.disableAllOptions()
        DemoGraph.await { !store.keyDebugEnable.value }
        // After the reset, debug is off, voice features are false and UDP is back to true, the
        // opposite of the value set above.
        DemoGraph.await { store.keyDebugEnableVoiceFeatures.value == false && store.keyDebugEnableUdp.value }
        assertEquals(false, vm.autoConnectOption.value)
        assertEquals(false, store.menuVoice.value)
        // The menu state was read when the menu opened.
        assertTrue(vm.voiceMenuEnabled)
    }

    @Test
    fun clickedLogIsCopied() {
        // Only the log's message text is expected on the clipboard; the type and the 1L value are
        // not part of it.
        DebugDeviceLogsViewModel(graph.app).onLogClick(DeviceLog(DeviceLogType.CommandSend, 1L, "speed 3"))
        val clipboard = graph.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("speed 3", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    private val first = Uri.parse("file:///missing/first.bin")
    private val second = Uri.parse("file:///missing/second.bin")
    private fun tortaRo() = TortaRoViewModel(graph.deviceManager, graph.apiService, graph.app).apply {
        // "AA" is the address that the runner tests later pass to startTesting.
        setTestingObsDevice(ObservableDevice("AA", 1, "demo", ByteArray(0)))
    }

    @Test
    fun pickedFileGoesToTheAskedSlot() {
        val vm = tortaRo()
        // With no URI set first, picking a slot leaves it empty.
        vm.pickedFile(TortaRoViewModel.FileName.FIRST_FILE)
        assertNull(vm.firstFileUri.value)
        vm.setUri(second)
        // The URI set just before goes into the chosen slot and is copied into firmwareConfig,
        // while the other slot stays null.
        vm.pickedFile(TortaRoViewModel.FileName.SECOND_FILE)
        assertEquals(second, vm.secondFileUri.value)
        assertEquals(second, vm.firmwareConfig.value?.secondFileUri)
        assertNull(vm.firmwareConfig.value?.firstFileUri)
    }

    @Test
    fun casesAlternateFilesAndUnreadableFileFails() {
        val vm = tortaRo()
        vm.startTesting("AA")
        // Without a case count, starting changes nothing and the state stays INITIAL.
        assertEquals(TestingState.INITIAL, vm.testingState.value) // no count set
        // A count of 3 gives three cases that alternate between the files: first, second, first.
        vm.firmwareConfig.value = vm.firmwareConfig.value!!.copy(firstFileUri = first, secondFileUri = second, count = 3)
        vm.startTesting("AA")
        DemoGraph.await { vm.testingState.value == TestingState.COMPLETED }
        assertEquals(listOf(first, second, first), vm.firmwareCaseItems.value.map { it.targetFirmware })
        assertTrue(vm.firmwareCaseItems.value.all { it.testResult == TortaRoResult.FAILED })
        // Each case adds one message.
        assertEquals(3, vm.messageList.value.size)
    }

    @Test
    fun stopAddsCancelledCase() {
        val vm = tortaRo()
        // Stopping before any start still records one CANCELLED case and completes the run.
        vm.stopTesting()
        assertEquals(TortaRoResult.CANCELLED, vm.firmwareCaseItems.value.single().testResult)
        assertEquals(TestingState.COMPLETED, vm.testingState.value)
    }
}
