/*
 * Stores each widget's AppWidgetState as JSON in its own DataStore file for Glance.
 * DeviceInfoSerializer reads the file in two steps: it first parses the text as a JsonObject, then
 * decodes it strictly and falls back to field-by-field decoding. Any read failure yields
 * AppWidgetState.DEFAULT. getDataStore and getLocation build the same per-key path.
 */
package com.ixleto.iot.domain.appwidget

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.glance.state.GlanceStateDefinition
import com.gardaria.core.utils.getJsonDecoder
import com.gardaria.tools.logwriter.Log
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.json.JsonObject

object AppWidgetStateDefinition : GlanceStateDefinition<AppWidgetState> {
    private const val DATA_STORE_FILENAME = "deviceInfo"

    object DeviceInfoSerializer : Serializer<AppWidgetState> {

        override val defaultValue: AppWidgetState = AppWidgetState.DEFAULT

        override suspend fun readFrom(input: InputStream): AppWidgetState {
            return try {
                // Parsing to a JsonObject first lets the fallback reuse the parsed tree; text that
                // isn't a JSON object ends in the outer catch.
                val data = getJsonDecoder().decodeFromString<JsonObject>(input.readBytes().decodeToString())
                try {
                    getJsonDecoder().decodeFromJsonElement(AppWidgetState.serializer(), data)
                } catch(e: Exception) {
                    // fall back to lenient field-by-field decoding
                    safeDecodeAppWidgetState(data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("AppWidgetState", "Could not read device data: ${e.message}", e)
                // Unreadable data becomes DEFAULT, whose isLoading is true, instead of failing the
                // read.
                defaultValue
            }
        }

        override suspend fun writeTo(t: AppWidgetState, output: OutputStream) {
            output.use {
                try {
                    // If encoding throws, the null skips the write, so no bytes are written.
                    getJsonDecoder().encodeToString(AppWidgetState.serializer(), t).encodeToByteArray()
                } catch (e: Exception) {
                    null
                }?.let { bytes ->
                    it.write(bytes)
                }
            }
        }
    }

    private fun deviceDataStore(context: Context, fileKey: String): DataStore<AppWidgetState> {
        // With fileKey "42" this gives filesDir/deviceInfo_42.pb; getLocation must build the same
        // name.
        val file = File(context.filesDir, "${DATA_STORE_FILENAME}_$fileKey.pb")
        return DataStoreFactory.create(
            serializer = DeviceInfoSerializer,
            produceFile = { file }
        )
    }

    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<AppWidgetState> {
        return deviceDataStore(context, fileKey)
    }

    override fun getLocation(context: Context, fileKey: String): File {
        return File(context.filesDir, "${DATA_STORE_FILENAME}_$fileKey.pb")
    }

}
