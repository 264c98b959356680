/*
 * Tests MapViewModel's split and merge room flows on a hand-built map of three square rooms. No
 * device is involved: setup fills the view model's private state directly and replaces
 * sendCommands with a recorder. Taps are given in map coordinates and turned into screen points
 * through the same transform the view model draws with. Events are collected from setup onward, so
 * events emitted during a tap are caught. Each test follows the same path: open a selector, tap
 * rooms, save, then wait until the recorded commands and the final UI state appear.
 */
package com.gardaria.core.application.map

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.commands.CmdMergeRooms
import com.gardaria.core.api.commands.CmdSplitRoom
import com.gardaria.core.application.DemoGraph
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.MapConfig
import com.gardaria.core.domain.device.map.MergeRoomsData
import com.gardaria.core.domain.device.map.SplitRoomsData
import com.gardaria.core.presentation.map.MapScreenConfig
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.ProcessedRoom
import com.gardaria.core.presentation.map.drawing.MapTheme
import com.gardaria.core.presentation.map.drawing.colorScheme
import com.gardaria.core.presentation.map.utils.asBasicMapPoint
import com.gardaria.core.presentation.map.utils.transformToPolygon
import com.gardaria.core.utils.Point
import com.gardaria.transport.core.commands.DeviceCommand
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapViewModelRoomsTest {
    private val cleaner = Device(id = "cleaner", vendor = "demo", type = 40, name = "Cleaner", features = listOf(DeviceFeature.map))
    private val sent = Collections.synchronizedList(mutableListOf<DeviceCommand>())
    private val events = mutableListOf<MapViewModel.Event>()
    private lateinit var vm: MapViewModel

    // The map: rooms 1 and 2 side by side and sharing a wall, room 3 apart from both.
    private fun cells(x0: Int) = (x0 until x0 + 10).flatMap { x -> (0 until 10).map { y -> Point(x.toDouble(), y.toDouble()) } }
    /**
     * Each room is a 10 by 10 block of cells starting at x0. For example, room(2, 10, 1) covers x
     * 10..19 and y 0..9, is centred at (15, 5), and lists room 1 as its neighbour.
     */
    private fun room(id: Int, x0: Int, vararg neighbours: Int) = ProcessedRoom(
        id.toByte(), Offset(x0 + 5f, 5f), neighbours.map { it.toByte() }, cells(x0), cells(x0).transformToPolygon(), null, Color.Gray
    )
    /**
     * Room 3 starts at x 40, twenty cells after room 2 ends, and neither of the other rooms lists
     * it as a neighbour.
     */
    private val rooms = listOf(room(1, 0, 2), room(2, 10, 1), room(3, 40))

    @Before
    fun setUp() {
        val graph = DemoGraph(cleaner)
        vm = MapViewModel(graph.app, graph.deviceManager, graph.apiService, graph.dataStore, graph.mapObjectsConfig, graph.furnitureRepository)
        // Commands go into sent instead of reaching a device, and the completion callback runs at
        // once so the view model moves on to its after-send state.
        vm.sendCommands = { commands, done, _ -> sent += commands; done?.invoke() }
        vm._editMapEnabled.value = true
        // Map id 7 is the first field of the split and merge commands expected below.
        vm._currentMapId.value = 7L
        // Every cell of every room becomes a Short MapPoint and is passed as the outline that the
        // draw parameters are computed from.
        val outline = rooms.flatMap { it.roomPoints }.map { MapPoint(it.x.toInt().toShort(), it.y.toInt().toShort()) }
        vm._drawParams.value = vm.calculateDrawParams(
            MapConfig(), MapScreenConfig(1f, 1000f, 1000f, 0, MapTheme.Gray.colorScheme), 0, outline, emptyList(), null, null, false
        )
        vm._processedDynamicRooms.value = rooms
        // The collector starts here rather than in the test, so InvalidMergeTry, which is emitted
        // during a tap, is not missed.
        vm.viewModelScope.launch { vm.eventsFlow.collect { events += it } }
    }

    // A tap on the screen point where the map point (x, y) is drawn.
    private fun tap(x: Float, y: Float) =
        vm.actionTap(vm._drawParams.value!!.getTransformMatrix(vm.scale.value, vm.offset.value).map(Offset(x, y)))

    @Test
    fun splitSendsTheWallDrawnAcrossTheChosenRoom() {
        vm.actionOpenSplitRoomSelector()
        // (3, 3) lies in room 1, which spans x 0..9.
        tap(3f, 3f)
        // While one room is chosen, a tap on another room is ignored.
        tap(13f, 3f)
        assertEquals(1.toByte(), vm.selectedRoomForSplit.value?.roomId)

        vm.actionSave()
        // The first save on a chosen room opens the wall editor with a proposed wall; the second
        // save below sends it.
        DemoGraph.await { vm._splitWall.value != null }
        assertEquals(MapUiState.SplitWallsEditor, vm.uiState.value)
        val wall = vm._splitWall.value!!

        vm.actionSave()
        DemoGraph.await { sent.isNotEmpty() }
        // The expected command is built from the wall the view model proposed, so this checks that
        // its ends are sent unchanged with map 7 and room 1, not any particular coordinates.
        assertEquals(listOf(CmdSplitRoom(SplitRoomsData(7L, 1, wall.fromPoint.asBasicMapPoint, wall.toPoint.asBasicMapPoint))), sent)
        DemoGraph.await { vm.uiState.value == MapUiState.MapView }
        assertNull(vm.selectedRoomForSplit.value)
    }

    @Test
    fun mergeTakesOnlyNeighbouringRooms() {
        vm.actionOpenMergeRoomsSelector()
        tap(3f, 3f)
        // (43, 3) lies in room 3, which does not border room 1, so the tap is refused and no
        // second room is set.
        tap(43f, 3f)
        DemoGraph.await { events.contains(MapViewModel.Event.InvalidMergeTry) }
        assertNull(vm.secondSelectedRoomForMerge.value)

        // (13, 3) lies in room 2, which neighbours room 1, so it is accepted.
        tap(13f, 3f)
        assertEquals(2.toByte(), vm.secondSelectedRoomForMerge.value?.roomId)
        vm.actionSave()
        DemoGraph.await { sent.isNotEmpty() }
        assertEquals(listOf(CmdMergeRooms(MergeRoomsData(7L, 1, 2))), sent)
        DemoGraph.await { vm.firstSelectedRoomForMerge.value == null }
        assertEquals(MapUiState.MapView, vm.uiState.value)
    }
}
