/*
 * Reads and writes device state on MQTT hosts through their HTTP API, posting a JSON
 * HttpStateRequest to each host's /api URL. loadRawState fetches the values under a device's state
 * topic, Base64-decodes them and keys them by topic suffix. loadDeviceState runs it against every
 * configured host in parallel, keeps the first host in list order that reports the device online,
 * and turns its records into a DeviceState through the device's command parsers. sendCommands goes
 * the other way: it encodes commands with the same parsers, merges joinable ones per topic, and
 * publishes them as Base64 payloads under the control topic.
 */
package com.gardaria.core.domain.httptransport

import android.util.Base64
import android.util.Log
import com.gardaria.core.appConfig
import com.gardaria.core.api.ApiClient
import com.gardaria.core.api.commands.getParsers
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.utils.getJsonDecoder
import com.gardaria.core.utils.domain.DeviceStateUtils
import com.gardaria.tools.appidmanager.AppIdManager
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.core.ext.getToJsonElement
import com.gardaria.transport.mqtt.base.MqttProviderConfig
import com.gardaria.transport.mqtt.commands.MqttCommandParserBase
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.getAsMqttTopicPath
import com.gardaria.transport.mqtt.commands.getJoinedTopic
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.mqtt.discovery.MqttDiscoveredDevice
import com.gardaria.transport.udp.base.UdpVendor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class HttpDeviceTransport(private val apiClient: ApiClient) {

  suspend fun loadRawState(
    home: ByteArray,
    index: Int,
    host: MqttProviderConfig
  ): HttpRawDeviceState {
    // For example, base topic "b/", index 3 and home bytes 0x0A, 0xFF give "b/3/0aff/state/#".
    val topic = stateTopic(host, home, index)
    val stateRequest = HttpStateRequest(
      "Android ${AppIdManager.getAppId().replace("-", "")}",
      host.login,
      host.password,
      true,
      listOf(topic)
    )
    val request = Request.Builder()
      .url(getHttpHostUrl(host))
      .header("Content-Type", "application/json")
      .post(
        getJsonDecoder().encodeToString(stateRequest).toRequestBody("application/json".toMediaType())
      )
      .build()
    try {
      val response = apiClient.enqueueSuspend(request)
      if (response.isSuccessful) {
        // The body must be a JSON object of topic to Base64 string; a missing or malformed body
        // throws, which the outer catch turns into an offline result.
        val answer = getJsonDecoder().decodeFromString<Map<String, String>>(response.body!!.string())
        var values = answer.mapValues {
          try {
            // A value that is not valid Base64 keeps its key but becomes an empty array.
            Base64.decode(it.value, Base64.NO_WRAP)
          } catch (ex: IllegalArgumentException) {
            Log.e(
              "HttpDeviceTransport",
              "LoadRawState, error during parsing base64 for key: '${it.key}', value: '${it.value}'",
              ex
            )
            byteArrayOf()
          }
        }
        // strip the topic prefix (without the trailing '#') from every key
        val index = topic.length - 1
        // With topic "b/3/0aff/state/#" (length 16) the cut is at 15, so
        // "b/3/0aff/state/error/connection" becomes "error/connection"; a key shorter than the
        // prefix throws and ends as offline.
        values = values.mapKeys { it.key.substring(index) }.toMutableMap()
        // the device is online only when the host explicitly reports no connection error
        val online = values["error/connection"]?.toString(Charsets.UTF_8)?.toBooleanStrictOrNull() == false
        return HttpRawDeviceState(
          host,
          online,
          values
        )
      }
    } catch (ex: Exception) {
      // any failure is reported as an offline state below
    }
    // Reached on a non-2xx status or any exception, giving offline with no values.
    return HttpRawDeviceState(host, false, mapOf())
  }

  suspend fun loadDeviceState(
    deviceContext: Device,
    device: UserDevice
  ): HttpDeviceState {
    // With no configured hosts the default offline, empty state is returned.
    val hosts = appConfig.scopeConfig.devices?.mqtt
    if (hosts.isNullOrEmpty()) {
      return HttpDeviceState()
    }
    // query all hosts in parallel and take the first one that reports the device online
    val dispatcher = Dispatchers.IO.limitedParallelism(hosts.size)
    val host = coroutineScope {
      val res = hosts.map {
        async(dispatcher) {
          // The user device's token serves as the home bytes and its type as the topic index.
          val data = loadRawState(device.token, device.type, it)
          if (data.online) data else null
        }
      }
      // awaitAll waits for every host, and list order decides which online host wins.
      res.awaitAll().firstOrNull { it != null }
    }
    if (host == null) {
      return HttpDeviceState()
    }
    // The parsers decode against a discovered device, built here from the user device's vendor and
    // type with an empty MAC address.
    val discoveredDevice = MqttDiscoveredDevice(
      MacAddress.empty,
      UdpVendor(device.vendor, setOf(device.type.toShort())),
      device.type.toShort(),
      providerConfig = hosts.first()
    )
    val commands = deviceContext.getParsers()
    // Each suffix key is turned back into a topic path; records that no parser decodes add no
    // commands.
    val list = host.state.map {
      val record = MqttRecord(it.key.getAsMqttTopicPath(), it.value)
      MqttCommandParserBase.decodeCommands(
        commands,
        discoveredDevice,
        record
      ) ?: listOf()
    }.flatten()
    val deviceState = DeviceStateUtils.getDeviceStateFromCommands(list, deviceContext)
    // host.host is the config of the host that answered.
    return HttpDeviceState(host.online, deviceState, host.host)
  }

  suspend fun sendCommands(
    deviceContext: Device,
    device: UserDevice,
    commands: List<DeviceCommand>,
    host: MqttProviderConfig? = null
  ): Either<Unit, Unit> {
    // Without a host nothing is sent and the call still returns Right.
    if (host == null) {
      return Either.Right(Unit)
    }
    val discoveredDevice = MqttDiscoveredDevice(
      MacAddress.empty,
      UdpVendor(device.vendor, setOf(device.type.toShort())),
      device.type.toShort(),
      providerConfig = host
    )
    val deviceParsers = deviceContext.getParsers()
    val result = arrayListOf<MqttRecord>()
    // values of joinable commands are collected per topic and sent as one JSON record
    val joined = hashMapOf<String, MutableList<Any>>()
    for (command in commands) {
      // A parser matches only when its commandType is exactly the command's runtime class;
      // commands with no matching MQTT parser are skipped.
      val parser = deviceParsers.mapNotNull { it as? MqttCommandParserBase }
        .find { command::class.java == it.commandType } ?: continue
      try {
        // A null encoding skips the command; an exception is printed and only that command is
        // dropped.
        val message = parser.encode(command, discoveredDevice)
        if (message != null) {
          if (parser.joinable) {
            // Two joinable commands with values 1 and 2 on one joined topic end as a single record
            // carrying the JSON encoding of [1, 2]; a null value still registers the topic.
            val list = joined[message.getJoinedTopic()].orEmpty().toMutableList()
            message.value?.let {
              list.add(it)
            }
            joined[message.getJoinedTopic()] = list
          } else {
            result.add(message)
          }
        }
      } catch (ex: Exception) {
        ex.printStackTrace()
      }
    }
    // Joined records are added after the non-joinable ones; their order among topics follows the
    // hash map.
    for (it in joined) {
      val content = getJsonDecoder().encodeToString(it.value.getToJsonElement()).toByteArray(Charsets.UTF_8)
      result.add(MqttRecord(it.key.getAsMqttTopicPath(), content))
    }
    // The control topic ends in "/", so each record's joined topic is appended directly, as in
    // "b/3/0aff/control/" plus the suffix.
    val topic = controlTopic(host, device.token, device.type)
    val state = result.map {
      mapOf(
        "topic" to topic + it.getJoinedTopic(),
        "payload" to Base64.encodeToString(it.getValueAsBytes(), Base64.NO_WRAP or Base64.URL_SAFE)
      )
    }
    val stateRequest = HttpStateRequest(
      "Android ${AppIdManager.getAppId().replace("-", "")}",
      host.login,
      host.password,
      true,
      pub = state
    )
    val request = Request.Builder()
      .url(getHttpHostUrl(host))
      .header("Content-Type", "application/json")
      .post(
        getJsonDecoder().encodeToString(stateRequest).toRequestBody("application/json".toMediaType())
      )
      .build()
    try {
      val response = apiClient.enqueueSuspend(request)
      // Only the status is read, so the body is closed at once; isSuccessful still works
      // afterwards.
      response.close()
      if (response.isSuccessful) {
        return Either.Right(Unit)
      } else {
        return Either.Left(Unit)
      }
    } catch (ex: Exception) {
      return Either.Left(Unit)
    }
  }
}
