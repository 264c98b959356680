/*
 * Turns the server's reply to a user-device list request into UserDevice objects and hands them to
 * UserDeviceManager to merge. The reply is one JSON object keyed by MAC address. Each entry's
 * "custom_fields" is read, and the keys with a known meaning become typed fields. The remaining
 * fields are kept as plain string attributes. `time` is the manager's lastSync value when the
 * request was made, and it works as a generation number: a failure from an older request changes
 * nothing, and a successful result is checked again inside compareAndUpdateDevices.
 */
package com.gardaria.core.api

import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.DevicePlace
import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.domain.device.map.CleanerRoomsType
import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.getToStringAnyMap
import com.gardaria.core.infrastructure.api.AccessToken
import com.gardaria.core.infrastructure.db.Converter
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.DeviceToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * `oldUserDevices` is the local list captured when the request was sent, and `firstSync` is passed
 * unchanged to compareAndUpdateDevices.
 */
internal class SyncDevicesCallback(
    private val manager: UserDeviceManager,
    private val time: Long,
    private val oldUserDevices: List<UserDevice>,
    private val accessToken: AccessToken,
    private val firstSync: Boolean
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e(UserDeviceManager.TAG, "failed to get user devices list: ${e.message}")
        // A newer sync has replaced lastSync, so this failure belongs to a request nobody is
        // waiting for, and the manager's state is left as it is.
        if (manager.lastSync != time) {
            return
        }
        // Restoring the snapshot lets handleUserDevicesChanged compare the current list with what
        // was sent. If local edits happened meanwhile, it starts a new sync; otherwise it just
        // republishes.
        manager.userDevicesSynced = oldUserDevices
        manager.networkState = NetworkState.error()
        manager.handleUserDevicesChanged(manager.userDevicesActual)
    }

    override fun onResponse(call: Call, response: Response) {
        Log.d(UserDeviceManager.TAG, "get user devices list response ${System.currentTimeMillis()}")
        if (response.isSuccessful) {
            manager.networkState = NetworkState.LOADED
            // hasRecentResponse in the manager reads this value to decide whether
            // invalidateDeviceToken bumps lastModified.
            manager.lastSuccessResponseTime = System.currentTimeMillis()
            response.body?.let { body ->
                val json = try {
                    // The body can be read only once. A read error returns below without updating
                    // any device state, although networkState has already been set to LOADED.
                    val jsonText = body.string()
                    Log.d(UserDeviceManager.TAG, "json length: ${jsonText.length}")
                    jsonText
                } catch (e: IOException) {
                    Log.d(UserDeviceManager.TAG, "failed to get response body", e)
                    null
                }

                if (json == null) {
                    Log.d(UserDeviceManager.TAG, "json is null")
                    return
                }

                // The top-level value must be an object and each value inside it must be an
                // object. Parse errors here are not caught.
                val jsonObject = Json.parseToJsonElement(json).jsonObject
                val devices: MutableList<UserDevice> = ArrayList()
                for ((key, value) in jsonObject) {
                    val details: JsonObject = value.jsonObject
                    // "synced" holds seconds, possibly fractional, and is turned into
                    // milliseconds: 12.345 becomes 12345. A missing or non-numeric value gives 0.
                    val lastSynced =
                        (details["synced"]?.jsonPrimitive?.doubleOrNull ?: 0.0).times(1000)
                            .toLong()
                    val title: String = details["name"]?.jsonPrimitive?.content ?: ""
                    val token: String? = details["token"]?.jsonPrimitive?.content
                    // The type is read as a number and truncated, so 3 and 3.0 both give 3. A
                    // missing or non-numeric type gives null, which marks the device as deleted
                    // below.
                    val type: Int? = details["type"]?.jsonPrimitive?.doubleOrNull?.toInt()
                    val vendor: String? = details["vendor"]?.jsonPrimitive?.content
                    val place: JsonObject? = details["place"]?.jsonObject
                    // A missing or unknown level leaves the access level null.
                    val level: UserDevice.AccessLevel? =
                        when (details["level"]?.jsonPrimitive?.content) {
                            "control" -> UserDevice.AccessLevel.control
                            "admin" -> UserDevice.AccessLevel.admin
                            "view" -> UserDevice.AccessLevel.view
                            else -> null
                        }
                    // The map is copied into a mutable one so that keys turned into typed fields
                    // can be removed before the rest is kept as attributes.
                    val deviceAttributes =
                        details["custom_fields"]?.jsonObject?.getToStringAnyMap()?.toMutableMap()
                    val shortcutsString = deviceAttributes?.get("shortcuts")?.getToJsonElement()
                    val shortcuts =
                        Converter.instance.toControlsItems(shortcutsString?.jsonPrimitive?.content)
                    val roomsString = deviceAttributes?.get("rooms") as? String
                    var rooms = roomsString?.let {
                        Converter.instance.toUserRooms(roomsString)
                    }
                    // An empty rooms map becomes null, so roomsArray is empty and the map filter
                    // below keeps every map.
                    if (rooms != null && rooms.isEmpty()) {
                        rooms = null
                    }
                    // room keys have the form "mapId/roomId"
                    val roomsArray = rooms?.map {
                        // A key of "5/12" gives map 5 and room 12.
                        val split = it.key.split("/")
                        val mapId = split[0].toLong()
                        val roomId = split[1].toLong()
                        Triple(mapId, roomId, it.value)
                    } ?: emptyList()

                    // Only maps that some room refers to are kept, or every map when there are no
                    // rooms. An empty result becomes null and is replaced by an empty map just
                    // below.
                    var maps = (deviceAttributes?.get("map_locations") as? String)?.let {
                        Converter.instance.toMapLocations(it)
                            .filterKeys { mapId -> roomsArray.any { it.first == mapId } || roomsArray.isEmpty() }
                            .takeIf { it.isNotEmpty() }
                    }?.toMutableMap()
                    if (maps == null) {
                        maps = mutableMapOf()
                    }

                    roomsArray.let {
                        // Each room is merged into its map. An existing map is copied with the
                        // room added or replaced. For an unknown map id, a map with an empty name
                        // and the Static type is created. Example: rooms "5/12" and "5/13" with no
                        // map 5: the first creates map 5 holding room 12, and the second copies it
                        // and adds room 13.
                        for ((mapId, roomId, room) in it) {
                            val map = maps[mapId]
                            maps[mapId] = map?.copy(
                                rooms = map.rooms.toMutableMap().also { rooms ->
                                    rooms[roomId] = room
                                }
                            ) ?: UserDeviceMap(
                                name = "",
                                type = CleanerRoomsType.Static,
                                rooms = mapOf(roomId to room)
                            )
                        }
                    }
                    // Uses the string form of whatever value was stored.
                    val firmwareChannelString = deviceAttributes?.get("firmware_channel")?.toString()
                    val voiceId = deviceAttributes?.get("voice_id") as? String

                    val presetsJson = deviceAttributes?.get("presets")?.getToJsonElement()
                    val presets =
                        Converter.instance.fromStringToPresets(presetsJson?.jsonPrimitive?.content)

                    // A "notify" value that is absent, is not a string or fails to decode gives
                    // NotificationData.empty().
                    val notifyData = (deviceAttributes?.get("notify") as? String)?.let { notifyLine ->
                        try {
                            jsonDecoder.decodeFromString(NotificationData.serializer(), notifyLine)
                        } catch (ex: Exception) {
                            null
                        }
                    } ?: NotificationData.empty()

                    // The typed keys, plus "maps", are removed so that only the unclaimed custom
                    // fields stay in deviceAttributes.
                    deviceAttributes?.remove("shortcuts")
                    deviceAttributes?.remove("rooms")
                    deviceAttributes?.remove("maps")
                    deviceAttributes?.remove("map_locations")
                    deviceAttributes?.remove("firmware_channel")
                    deviceAttributes?.remove("notify")
                    deviceAttributes?.remove("presets")
                    deviceAttributes?.remove("voice_id")
                    // If any remaining key or value is not a String, the whole map is dropped, not
                    // just that entry. Example: {"a":"x","b":1} gives null.
                    val attributes: MutableMap<String, String>? = when {
                        deviceAttributes == null -> null
                        deviceAttributes.any { it.key !is String || it.value !is String } -> null
                        else -> deviceAttributes
                    } as MutableMap<String, String>?

                    val isDeleted = details["deleted"]?.jsonPrimitive?.booleanOrNull == true
                    // An entry counts as deleted if it is flagged or lacks a type, vendor or
                    // token. It is still added, but with an empty token, type 0 and an empty
                    // vendor.
                    val doesntHaveDevice = isDeleted || type == null || vendor.isNullOrEmpty() || token.isNullOrEmpty()
                    // A place is kept only when it has "location". A missing room becomes "".
                    val deviceObject = if (place == null || !place.containsKey("location")) null else {
                        DevicePlace(
                            location = place["location"]?.jsonPrimitive?.content ?: "",
                            room = place["room"]?.jsonPrimitive?.content ?: ""
                        )
                    }
                    val tokenBytes: ByteArray = if (doesntHaveDevice) {
                        DeviceToken.empty().token
                    } else {
                        // token arrives as a hex string
                        val tokenHex = token ?: ""
                        // Each pair of hex digits becomes one byte: "0aff" gives 0x0a and 0xff. An
                        // odd length makes check throw IllegalStateException, and a non-hex digit
                        // makes toInt throw NumberFormatException.
                        check(tokenHex.length % 2 == 0) { "Must have an even length" }
                        tokenHex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
                    }
                    val userDevice = UserDevice(
                        mac = key,
                        title = title,
                        token = tokenBytes,
                        type = if (doesntHaveDevice) 0 else type!!,
                        vendor = if (doesntHaveDevice) "" else (vendor ?: ""),
                        devicePlace = deviceObject,
                        level = level,
                        lastModified = lastSynced,
                        deleted = doesntHaveDevice,
                        shortcuts = shortcuts,
                        deviceAttributes = attributes,
                        mapLocations = maps,
                        fwChannel = firmwareChannelString,
                        notification = notifyData,
                        presets = presets,
                        voiceId = voiceId
                    )

                    Log.d(UserDeviceManager.TAG, "server device $key")
                    devices.add(userDevice)

                }
                // The merge runs on the manager's single-thread executor. userDevicesActual is
                // read when the task runs, not when the response arrives.
                manager.executor.execute {
                    manager.compareAndUpdateDevices(
                        manager.userDevicesActual,
                        devices,
                        time,
                        accessToken.token,
                        firstSync
                    )
                }
            } ?: run {
                // A missing body is only logged, and networkState stays LOADED.
                Log.e(UserDeviceManager.TAG, "empty body")
            }
        } else {
            // Unlike onFailure, this branch does not restore userDevicesSynced or republish the
            // list.
            manager.networkState = NetworkState.error()
            Log.e(UserDeviceManager.TAG, "response not successful ${response.code}")
        }
    }

}
