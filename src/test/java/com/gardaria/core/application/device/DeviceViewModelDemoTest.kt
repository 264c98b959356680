/*
 * Drives a DeviceViewModel against a DemoGraph built around one demo fan model, and checks that a
 * speed command sent to a demo device comes back as that device's reported state. The steps run in
 * order: resume the device manager, create the demo user device and wait for it in discovery,
 * initialize the view model with its MAC and observe its LiveData, connect until READY, then send
 * the command off the main thread. Each wait polls a condition through DemoGraph.await instead of
 * sleeping for a fixed time.
 */
package com.gardaria.core.application.device

import android.app.Application
import com.gardaria.core.api.commands.CmdSpeed
import com.gardaria.core.application.DemoGraph
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.UserInfoItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceViewModelDemoTest {
    private val fan = Device(id = "fan", vendor = "demo", type = 31, name = "Fan", features = listOf(DeviceFeature.speed, DeviceFeature.demo))

    @Test
    fun commandToDemoDeviceComesBackAsItsState() {
        val graph = DemoGraph(fan)
        graph.deviceManager.resume()
        // The "Try" button of the demo slides: a demo user device of the catalogue model.
        val demo = graph.userDeviceManager.getOrCreateDemoDevice(fan)
        DemoGraph.await { graph.deviceManager.getDiscoveredDeviceItem(demo.mac) != null }

        val vm = DeviceViewModel(
            graph.app, graph.deviceManager, graph.database, graph.profileRepository, graph.authManager,
            graph.userDeviceManager, graph.featuresConfig, graph.mapObjectsConfig
        )
        vm.init(demo.mac, MutableStateFlow<UserInfoItem?>(null))
        var item: UserDeviceItem? = null
        vm.userDeviceItem.observeForever { item = it }
        // Empty observers make these LiveData active, so any values they derive from their sources
        // are computed while the test polls them.
        vm.getDeviceStateLive().observeForever { }
        vm.getDiscoveredDevice().observeForever { }
        DemoGraph.await { item != null && vm.getDiscoveredDeviceItem() != null }

        vm.isResumed = true
        vm.connect()
        DemoGraph.await { vm.deviceConnection?.connectionState?.name == "READY" }
        // Sending runs off the main thread; the demo device answers with the state it now has.
        Executors.newSingleThreadExecutor().submit { runBlocking { vm.sendCommands(listOf(CmdSpeed(3.0))) } }.get()
        DemoGraph.await { vm.getDeviceState(false)["Speed"] == 3.0 }
        assertEquals(3.0, vm.getDeviceState(false)["Speed"])
    }
}
