/*
 * Drives HistoryViewModel against an in-memory HistoryRepository that logs each call as a string
 * in calls, so tests can assert which loads ran and in what order. A load logs "load true" or
 * "load false" depending on whether an end timestamp was passed, and it suspends on pending while
 * a test holds it open. Tests set history and loadingState directly and watch scrollUp, which
 * rises once for each finished load.
 */
package com.ixleto.iot.application.device

import com.gardaria.core.application.DemoGraph
import com.gardaria.core.data.model.DeviceHistory
import com.gardaria.core.data.model.HistoryItem
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.core.failures.CommonFailure
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.device.history.HistoryRepository
import com.ixleto.iot.application.device.history.HistoryViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryViewModelTest {
    private val graph = DemoGraph()
    /**
     * A thread-safe list, because the view model calls the repository off the test thread while
     * the test reads the list.
     */
    private val calls = java.util.concurrent.CopyOnWriteArrayList<String>()
    /**
     * While this is non-null and not completed, every loadHistory call stays suspended, which lets
     * a test overlap calls.
     */
    private var pending: CompletableDeferred<Unit>? = null

    /** Pages of history as the repository holds them; a call to load waits on [pending] when set. */
    private val repository = object : HistoryRepository {
        override val loadingState = MutableStateFlow<NetworkState?>(null)
        val history = MutableStateFlow<Pair<Long?, DeviceHistory>?>(null)
        override fun init(userDeviceItem: UserDeviceItem) { calls += "init" }
        override fun watchHistoryChanges() = history
        override val currentHistory get() = history.value
        override suspend fun loadNextPage(): Either<CommonFailure, Unit> { calls += "next"; return Either.Right(Unit) }
        override suspend fun loadHistory(timeStampEnd: Long?): Either<CommonFailure, Unit> {
            calls += "load ${timeStampEnd != null}"
            pending?.await()
            return Either.Right(Unit)
        }
        override suspend fun deleteHistory(timeStamp: Long): Either<CommonFailure, Unit> = Either.Right(Unit)
        override suspend fun deleteLocalHistory(macs: List<String>) = Unit
    }
    private val vm = HistoryViewModel(graph.apiService, repository, graph.deviceManager)
    private val item = HistoryItem(1L, "AA", null, emptyMap())

    /** The view model loads off the main thread: waits for the repository to have been called so, and the load to end. */
    private fun expectCalls(vararg expected: String) {
        // runCatching swallows the await's timeout, so the assertion below still reports the calls
        // that actually happened.
        runCatching { DemoGraph.await { calls == expected.toList() } }
        assertEquals(expected.toList(), calls)
        // The awaited call is logged before the load returns, so a short pause lets it finish
        // before the next step.
        Thread.sleep(50)
    }

    @Test
    fun reloadFetchesNextPageOnlyWhenThereWasMore() {
        // Each DeviceHistory item has a null first field, so the first reload below stops after
        // loading.
        repository.history.value = 0L to DeviceHistory(null, listOf(item))
        vm.loadHistory()
        expectCalls("load false")
        DemoGraph.await { vm.scrollUp.value == 1 }
        // With a non-null first field, the second reload is expected to go on to loadNextPage,
        // which gives the "next" entry.
        repository.history.value = 0L to DeviceHistory(7L, listOf(item))
        vm.loadHistory()
        expectCalls("load false", "load false", "next")
        DemoGraph.await { vm.scrollUp.value == 2 }
    }

    @Test
    fun runningLoadIsNotStartedTwice() {
        // The first load now hangs; the second loadHistory and the refresh arrive while it runs,
        // and only one load may be logged.
        pending = CompletableDeferred()
        vm.loadHistory()
        vm.loadHistory()
        vm.refreshIfErrorOrEmpty()
        expectCalls("load false")
        // Releasing the held load lets it finish and raise scrollUp to 1.
        pending!!.complete(Unit)
        DemoGraph.await { vm.scrollUp.value == 1 }
        vm.cancelLoading()
    }

    @Test
    fun refreshOnlyAfterFailureOrWhileEmpty() {
        repository.history.value = 0L to DeviceHistory(null, listOf(item))
        repository.loadingState.value = NetworkState.LOADED
        // The state is LOADED and history is not empty, so nothing may be fetched; after an error,
        // the same call with 24 logs "load true", meaning an end timestamp was passed.
        vm.refreshIfErrorOrEmpty(24)
        assertTrue(calls.isEmpty())
        repository.loadingState.value = NetworkState.error()
        vm.refreshIfErrorOrEmpty(24)
        expectCalls("load true")
        repository.loadingState.value = NetworkState.LOADED
        repository.history.value = null
        // With history cleared and no argument, the refresh runs a plain load, logged "load
        // false".
        vm.refreshIfErrorOrEmpty()
        expectCalls("load true", "load false")
    }

    @Test
    fun unknownDeviceIsIgnored() {
        // The demo graph's device manager has no device with this MAC, so init leaves
        // userDeviceItem null and never calls the repository.
        vm.init("00:11:22:33:44:55")
        assertNull(vm.userDeviceItem)
        assertTrue(calls.isEmpty())
    }
}
