/*
 * Keeps one device's event history by merging items stored in the local database with pages
 * fetched from the server, and publishes the merged list as a flow of pairs (oldest loaded server
 * timestamp, history). init picks the device and clears the caches when it changes. loadHistory,
 * loadNextPage, deleteHistory and deleteLocalHistory each run under one mutex, and every path that
 * finishes its work goes through updateHistoryState, which rewrites localHistory, serverHistory,
 * the database and the published flow. A generation counter lets a load that started before a
 * device switch return NotFound without touching that shared state.
 */
package com.gardaria.core.infrastructure.history

import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.model.DeviceHistory
import com.gardaria.core.data.model.DeviceHistoryDto
import com.gardaria.core.data.model.HistoryItem
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getLastItemTime
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.core.failures.CommonFailure
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.core.objects.leftOrNull
import com.gardaria.core.domain.core.objects.rightOrNull
import com.gardaria.core.domain.device.history.HistoryRepository
import com.gardaria.core.domain.device.history.history
import com.gardaria.core.domain.device.history.lastLoadedTimestamp
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.transport.core.models.DeviceToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString

class HistoryRepositoryImpl(
	private val historyApiService: HistoryApiService,
	private val credentials: AuthManager,
	private val appDatabase: AppDatabase
) : HistoryRepository {
	/**
	 * Set only by init. While either is null, the load and delete calls return NotFound.
	 */
	private var mac: String? = null
	private var deviceToken: DeviceToken? = null
	private val mutex = Mutex()
	// Changes whenever init switches to another device; a load started for an earlier value
	// stops without touching the caches or the published history.
	@Volatile
	private var generation = 0

	/**
	 * localHistory mirrors the items kept for the current mac. serverHistory holds the server
	 * pages loaded so far, and its nextPageToken is the one loadNextPage uses. Both are replaced
	 * in updateHistoryState.
	 */
	private var localHistory = DeviceHistory.empty
	private var serverHistory = DeviceHistory.empty

	private val _loadingState: MutableStateFlow<NetworkState?> = MutableStateFlow(null)
	override val loadingState: StateFlow<NetworkState?>
		get() = _loadingState.asStateFlow()

	/**
	 * The timestamp is integer-divided by 1000 before sending, so 1_700_000_000_123 goes out as
	 * 1_700_000_000. A non-success response and any thrown exception both end as ServerError.
	 */
	suspend fun deleteData(token: DeviceToken, timestamp: Long): Either<CommonFailure, Unit> {
		return try {
			val response = historyApiService.deleteDeviceHistoryItem(credentials.getCredentials(), token, timestamp / 1000)
			if (response.isSuccessful)
				Either.Right(Unit)
			else
				Either.Left(CommonFailure.ServerError("failed to delete"))
		} catch (e: Exception) {
			return Either.Left(CommonFailure.ServerError(e))
		}
	}

	suspend fun loadData(mac: String, token: DeviceToken, pageToken: Long?): Either<CommonFailure, DeviceHistory> {
		return try {
			// A null body makes !! throw; that exception is caught below like a decode failure and
			// becomes ServerError.
			val responseString = historyApiService.loadDeviceHistory(credentials.getCredentials(), token, pageToken).body!!.string()
			val history = jsonDecoder.decodeFromString<DeviceHistoryDto>(responseString).toDomain(mac)
			Either.Right(history)
		} catch (e: Exception) {
			Either.Left(CommonFailure.ServerError(e))
		}
	}

	/**
	 * On the first call after a device switch, nothing is published yet, so the database items are
	 * shown at once and paging restarts from the first page. On later calls, timeStampEnd is
	 * pulled back to the oldest server item already loaded, so the refresh covers everything on
	 * screen: with loaded items back to 500 and a requested end of 800, minOf gives 500.
	 */
	override suspend fun loadHistory(timeStampEnd: Long?): Either<CommonFailure, Unit> = mutex.withLock {
		var timeStampEnd = timeStampEnd
		_loadingState.emit(NetworkState.LOADING)
		// Captured before any suspension and compared after each suspending call, because init may
		// switch devices while this coroutine waits.
		val loadGeneration = generation
		val mac = mac
		val token = deviceToken
		if (mac == null || token == null) return Either.Left(CommonFailure.NotFound)
		if (_history.value == null) {

			val storedItems = appDatabase.deviceHistoryDao().selectByMac(mac)
			if (loadGeneration != generation) return Either.Left(CommonFailure.NotFound)
			localHistory = DeviceHistory(
				nextPageToken = null,
				data = storedItems
			)
			serverHistory = DeviceHistory.empty
			// A null first element tells observers that no server page has been merged yet.
			_history.emit(Pair(null, localHistory))
		} else {
			val currentTimeStamp = serverHistory.getLastItemTime()
			// If no server items are loaded, the caller's value stands. If that is also null, the
			// loop below stops after one page.
			timeStampEnd = if (timeStampEnd == null) currentTimeStamp else currentTimeStamp?.let { minOf(it, timeStampEnd) } ?: timeStampEnd
		}
		var loadingHistory = DeviceHistory.empty
		var pageToken: Long? = null
		var error: CommonFailure? = null
		// Keep loading pages until the server data reaches back to timeStampEnd
		do {
			val requestPageToken = pageToken
			val historyOrError = loadData(mac, token, pageToken)
			if (loadGeneration != generation) return Either.Left(CommonFailure.NotFound)
			val newHistory: DeviceHistory = historyOrError.rightOrNull() ?: DeviceHistory.empty
			error = historyOrError.leftOrNull()
			val lastServerTimestamp = newHistory.getLastItemTime()
			// On failure the token stays at the page that was requested, so the next pass retries
			// that page. On success, pages are appended in the order they arrive.
			loadingHistory = DeviceHistory(
				nextPageToken = if (error == null) newHistory.nextPageToken else requestPageToken,
				data = listOf(loadingHistory.data, newHistory.data).flatten()
			)
			pageToken = loadingHistory.nextPageToken
			// For example, with timeStampEnd 500, a page whose oldest item is 620 and which has a
			// next token keeps looping. The following page, oldest 480, ends it.
			val done = timeStampEnd == null || lastServerTimestamp == null || lastServerTimestamp <= timeStampEnd || (error == null && loadingHistory.nextPageToken == null)
			// Publishes after every page so observers see partial progress. forceReplace is false
			// after a failed page, so a failure never drops local-only items.
			updateHistoryState(mac, localHistory, loadingHistory, loadingHistory.nextPageToken, error == null)
			if (!done) {
				if(error != null)
					// Only failed pages wait two seconds before the retry; successful pages
					// continue at once.
					delay(2000)
			}
		} while (!done)
		if (error == null) {
			_loadingState.emit(NetworkState.LOADED)
			Either.Right(Unit)
		} else {
			_loadingState.emit(NetworkState.error("loading failure $error"))
			Either.Left(error)
		}
	}

	/**
	 * Appends the page after serverHistory's token. Returns NotFound when no further page exists.
	 * A failure keeps the same token, so calling again retries that page.
	 */
	override suspend fun loadNextPage(): Either<CommonFailure, Unit> = mutex.withLock {
		val loadGeneration = generation
		val pageToken = serverHistory.nextPageToken ?: return Either.Left(CommonFailure.NotFound)
		val token = deviceToken ?: return Either.Left(CommonFailure.NotFound)
		val mac = mac ?: return Either.Left(CommonFailure.NotFound)
		_loadingState.emit(NetworkState.LOADING)
		val historyOrError = loadData(mac, token, pageToken)
		if (loadGeneration != generation) return Either.Left(CommonFailure.NotFound)
		val newHistory = historyOrError.rightOrNull() ?: DeviceHistory.empty
		val error = historyOrError.leftOrNull()
		val result = DeviceHistory(
			nextPageToken = if (error == null) newHistory.nextPageToken else pageToken,
			data = listOf(serverHistory.data, newHistory.data).flatten()
		)
		updateHistoryState(mac, localHistory, result, result.nextPageToken, error == null)
		if (error == null) {
			_loadingState.emit(NetworkState.LOADED)
			Either.Right(Unit)
		} else {
			_loadingState.emit(NetworkState.error("loading failure $error"))
			Either.Left(error)
		}
	}

	private val _history: MutableStateFlow<Pair<Long?, DeviceHistory>?> = MutableStateFlow(null)

	override val currentHistory: Pair<Long?, DeviceHistory>?
		get() = _history.value

	override fun watchHistoryChanges(): StateFlow<Pair<Long?, DeviceHistory>?> = _history.asStateFlow()

	// Merges server and local items by timestamp, syncs the local database and publishes the merged history
	private suspend fun updateHistoryState(
		mac: String,
		localHistory: DeviceHistory,
		serverHistory: DeviceHistory,
		nextPageToken: Long?,
		forceReplace: Boolean
	) {
		this.serverHistory = serverHistory
		val serverItems = serverHistory.data.associateBy { it.timestamp }
		val localItems = localHistory.data.associateBy { it.timestamp }
		// Union of both timestamp sets, newest first, so itemsToKeep comes out newest first.
		// associateBy keeps only the last item for a repeated timestamp.
		val commonItemsTimeStamps = listOf(serverItems.keys, localItems.keys).flatten().toSet().sorted().reversed()

		val itemsToKeep = mutableListOf<HistoryItem>()
		val localHistoryItemsToEdit = mutableListOf<HistoryItem>()
		val localHistoryItemsToDelete = mutableListOf<Long>()
		val localHistoryItemsToInsert = mutableListOf<HistoryItem>()
		val lastServerItemPlaceholderTimeStamp = serverHistory.getLastItemTime()
		for (timeStamp in commonItemsTimeStamps) {
			val serverItem = serverItems[timeStamp]
			val localItem = localItems[timeStamp]
			when {
				serverItem == null && localItem != null -> {
					// A local-only item newer than the oldest loaded server item is gone from the server
					val mustDelete = forceReplace && (nextPageToken == null || lastServerItemPlaceholderTimeStamp == null || lastServerItemPlaceholderTimeStamp < localItem.timestamp)
					// With forceReplace, a next token present and the oldest server item at 500, a
					// local-only item at 700 is deleted and one at 400 is kept. Once no next token
					// remains, every local-only item is deleted.
					if(!mustDelete) {
						itemsToKeep.add(localItem)
						localHistoryItemsToInsert.add(localItem)
					}
					else
						localHistoryItemsToDelete.add(timeStamp)
				}
				serverItem == null -> {}
				else -> {
					// Only server items that differ from the local copy are written back through
					// insertAll; equal ones cause no database write.
					if(serverItem != localItem)
						localHistoryItemsToEdit.add(serverItem)
					itemsToKeep.add(serverItem)
					localHistoryItemsToInsert.add(serverItem)
				}
			}
		}
		if(localHistoryItemsToDelete.isNotEmpty())
			appDatabase.deviceHistoryDao().deleteByTimestamps(localHistoryItemsToDelete, mac)
		if(localHistoryItemsToEdit.isNotEmpty())
			appDatabase.deviceHistoryDao().insertAll(localHistoryItemsToEdit)
		// Becomes the surviving local-only items plus all server items, matching what the database
		// should now hold for this mac.
		this.localHistory = DeviceHistory(
			nextPageToken = null,
			data = localHistoryItemsToInsert
		)
		_history.emit(
			Pair(
				lastServerItemPlaceholderTimeStamp,
				DeviceHistory(
					nextPageToken = nextPageToken,
					data = itemsToKeep
				)
			)
		)
	}

	/**
	 * Removes the item from the published list before the server call, then restores the old pair
	 * if the call fails. On success it removes the item from the database and both caches and
	 * republishes.
	 */
	override suspend fun deleteHistory(timeStamp: Long): Either<CommonFailure, Unit> = mutex.withLock {
		val mac = mac ?: return Either.Left(CommonFailure.NotFound)
		val token = deviceToken ?: return Either.Left(CommonFailure.NotFound)
		_loadingState.emit(NetworkState.LOADING)
		val oldHistory = _history.value ?: return Either.Left(CommonFailure.NotFound)
		val historyItems = (oldHistory.history ?: return Either.Left(CommonFailure.NotFound)).data
		val newHistoryItems = historyItems.filter { it.timestamp != timeStamp }
		_history.emit(Pair(oldHistory.lastLoadedTimestamp, DeviceHistory(nextPageToken = oldHistory.history!!.nextPageToken, data = newHistoryItems)))
		val deleteResult = deleteData(token, timeStamp)
		val deleteError = deleteResult.leftOrNull()
		if(deleteError != null) {
			_history.emit(oldHistory)
			_loadingState.emit(NetworkState.error("delete failure ${deleteError}"))
			return Either.Left(deleteError)
		}
		appDatabase.deviceHistoryDao().deleteByTimestamp(timeStamp,mac)
		val newLocalHistory = DeviceHistory(null, localHistory.data.filter { it.timestamp != timeStamp })
		val newServerHistory = DeviceHistory(serverHistory.nextPageToken, serverHistory.data.filter { it.timestamp != timeStamp })
		// forceReplace here also prunes other local-only items newer than the oldest loaded server
		// item.
		updateHistoryState(mac, newLocalHistory, newServerHistory, newServerHistory.nextPageToken, forceReplace = true)
		_loadingState.emit(NetworkState.LOADED)
		return Either.Right(Unit)
	}

	/**
	 * Emits no loading state. If the current device is among the macs, republishing against an
	 * empty server history with no next token drops every local-only item from localHistory and
	 * from the published list.
	 */
	override suspend fun deleteLocalHistory(macs: List<String>) = mutex.withLock {
		appDatabase.deviceHistoryDao().deleteByMacs(macs)
		val currentMac = mac
		if(currentMac != null && macs.contains(currentMac))
			updateHistoryState(currentMac, localHistory, DeviceHistory.empty, null, forceReplace = true)
		return@withLock
	}

	/**
	 * Runs outside the mutex. Re-selecting the same mac and token keeps the caches, so loadHistory
	 * then takes its refresh branch. The generation bump comes after the new mac and token are
	 * stored.
	 */
	override fun init(userDeviceItem: UserDeviceItem) {
		val deviceChanged = userDeviceItem.userDevice.mac != this.mac || userDeviceItem.userDevice.deviceToken != this.deviceToken
		if (deviceChanged) {
			localHistory = DeviceHistory.empty
			serverHistory = DeviceHistory.empty
			_loadingState.value = null
			_history.value = null
		}
		mac = userDeviceItem.userDevice.mac
		deviceToken = userDeviceItem.userDevice.deviceToken
		if (deviceChanged) generation++
	}
}
