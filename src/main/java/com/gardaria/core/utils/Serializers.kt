/*
 * Decodes JSON assets under prepopulate/ into demo slides and device models, using shared lenient
 * Json configurations. Slides and single devices are read in one pass. Device lists are streamed
 * as lazy sequences, and each entry is converted concurrently with async on a coroutine context
 * that the caller supplies. getImage(context) is called on every converted device before the
 * results are collected. Each loader catches exceptions and returns an empty map, list or
 * sequence, or null, so callers cannot tell a missing asset from malformed JSON.
 */
package com.gardaria.core.utils

import android.content.Context
import android.content.res.AssetManager
import com.gardaria.core.data.model.DemoSlide
import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.devices.enitity.ShortDevice
import com.gardaria.core.domain.devices.enitity.toDomain
import com.gardaria.core.infrastructure.devices.dto.DeviceDto
import com.gardaria.core.infrastructure.devices.dto.toDomain
import com.gardaria.tools.logwriter.Log
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.decodeToSequence
import java.util.Locale

private const val TAG = "Serializers"

/**
 * ignoreUnknownKeys lets assets carry fields that the models do not declare, and isLenient accepts
 * relaxed JSON such as unquoted strings.
 */
val jsonDecoder = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

/**
 * JvmName is needed because the property jsonDecoder already compiles to a getter named
 * getJsonDecoder, so Java callers reach this function as jsonDecoderOf.
 */
@JvmName("jsonDecoderOf")
fun getJsonDecoder(): Json = jsonDecoder

/**
 * Same settings as jsonDecoder, with prettyPrint added, which only affects encoding.
 */
val jsonDecoderPretty = Json {
    ignoreUnknownKeys = true
    isLenient = true
    prettyPrint = true
}

/**
 * Reads a top-level JSON object whose keys map to lists of slides; any failure is logged and
 * yields an empty map.
 */
fun getPreloadedSlides(context: Context): Map<String, List<DemoSlide>> {
    return try {
        val inp = context.assets.open("prepopulate/demo.json", AssetManager.ACCESS_BUFFER)
        val serializer = MapSerializer(String.serializer(), ListSerializer(DemoSlide.serializer()))
        jsonDecoder.decodeFromStream(serializer, inp)
    } catch (e: Exception) {
        Log.e(TAG, "failed to parse json", e)
        emptyMap()
    }
}

/**
 * The id is uppercased with Locale.ROOT, so id "abc" opens devices-ABC.json whatever the device
 * locale is; any failure returns null without logging.
 */
fun getPreloadedDevice(context: Context, id: String): Device? =
    try {
        val inputStream = context.assets.open(
            "prepopulate/devices-${id.uppercase(Locale.ROOT)}.json",
            AssetManager.ACCESS_BUFFER
        )
        val dto: DeviceDto = jsonDecoder.decodeFromStream(inputStream)
        dto.toDomain()
    } catch (e: Exception) {
        null
    }

/**
 * coroutineScope returns only after every async child finishes; if any conversion throws, the
 * scope is cancelled and the whole call returns an empty list.
 */
suspend fun getPreloadedDevices(
    context: Context,
    workerContext: CoroutineContext,
    devicesSeq: Sequence<DeviceDto>
): List<Device> {
    return try {
        // convert every entry in parallel on the worker context
        val devices = coroutineScope {
            devicesSeq.map {
                async(workerContext) {
                    it.toDomain().apply {
                        getImage(context)
                    }
                }
            }.toList()
        }
        // Nulls are dropped, so the result can be shorter than the input sequence.
        devices.awaitAll().filterNotNull()

    } catch (e: Exception) {
        emptyList()
    }
}

/**
 * Same concurrent conversion as the overload above, but the source is the short-device asset
 * decoded as ShortDevice entries.
 */
suspend fun getPreloadedDevices(
    context: Context,
    workerContext: CoroutineContext
): List<Device> {
    return try {
        val preloadedShortDevices = getPreloadedShortDevices(context)
        val res = coroutineScope {
            preloadedShortDevices.map {
                async(workerContext) {
                    it.toDomain()
                        .apply {
                            getImage(context)
                        }
                }
            }.toList()
        }
        res.awaitAll().filterNotNull()

    } catch (e: Exception) {
        emptyList()

    }
}

/**
 * decodeToSequence reads lazily and its sequence can be consumed only once; the default mode
 * accepts either a top-level array or whitespace-separated objects.
 */
fun getPreloadedShortDevices(context: Context): Sequence<ShortDevice> =
    try {
        val fileName = "prepopulate/devices-short.json"
        val inputStream = context.assets.open(fileName)
        jsonDecoder.decodeToSequence(inputStream, deserializer = ShortDevice.serializer())
    } catch (e: Exception) {
        emptySequence()
    }

/**
 * Decodes the same short-device file as DeviceDto; the Iterable wraps a one-shot sequence and is
 * still single-pass.
 */
fun getPreloadedShortDevicesSeq(context: Context): Iterable<DeviceDto> =
    try {
        val fileName = "prepopulate/devices-short.json"
        val inputStream = context.assets.open(fileName)
        jsonDecoder.decodeToSequence(inputStream, deserializer = DeviceDto.serializer()).asIterable()

    } catch (e: Exception) {
        emptyList()

    }
