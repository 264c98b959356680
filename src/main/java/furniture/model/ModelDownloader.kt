package furniture.model

import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.os.Parcel
import android.util.Log
import com.badlogic.gdx.Gdx
import com.google.android.gms.common.internal.H_2
import com.google.android.gms.internal.measurement.zzhr
import com.google.android.gms.internal.measurement.zzhs
import measurement.AppLogger
import measurement.AppMeasurementService
import measurement.DatabaseHelper
import measurement.ProtoParser
import measurement.RawEventRecord
import tracking.Strategy
import tracking.Tracker
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Serves several unrelated uses picked by the constructor. Each method casts the fields to what
 * its constructor stored, so a method on an instance built another way throws ClassCastException.
 */
class ModelDownloader : Callback {

    // What these fields hold depends on the constructor: app id, database helper and row id for
    // raw event queries; callback, model id and last modification date for model downloads;
    // two trackers; or the data read from a parcel.
    @JvmField
    val onModelDownloaded: Any

    @JvmField
    val uuid: Any

    @JvmField
    var lastRowId = 0L

    /**
     * Returns at most 1000 rows after lastRowId, in rowid order. Each call moves lastRowId
     * forward, so the next call reads the next batch.
     */
    fun queryRawEvents(): List<RawEventRecord> {
        val helper = uuid as DatabaseHelper
        val records = ArrayList<RawEventRecord>()
        var result: List<RawEventRecord> = records
        val appId = onModelDownloaded as String
        val selectionArgs = arrayOf(appId, lastRowId.toString())
        var cursor: Cursor? = null
        try {
            cursor = helper.openDatabase().query(
                "raw_events", arrayOf(
                    "rowid", "name", "timestamp", "metadata_fingerprint",
                    "data", "realtime"
                ),
                "app_id = ? and rowid > ?", selectionArgs,
                null, null, "rowid", 1000.toString()
            )
            if (cursor.moveToFirst()) {
                do {
                    val rowId: Long = cursor.getLong(0)
                    val metadataFingerprint: Long = cursor.getLong(3)
                    val realtime: Boolean = cursor.getLong(5) == 1.toLong()
                    val data: ByteArray = cursor.getBlob(4)
                    // lastRowId moves forward before the row is parsed, so a row that fails to
                    // merge is skipped for good and never retried.
                    if (rowId > lastRowId) {
                        lastRowId = rowId
                    }
                    val builder = try {
                        ProtoParser.merge(zzhs.zzk(), data) as zzhr
                    } catch (e: IOException) {
                        val logger = (helper.service as AppMeasurementService).logger
                        AppMeasurementService.requireInitialized(logger)
                        logger.error.log(
                            "Data loss. Failed to merge raw event. appId",
                            AppLogger.formatId(appId), e
                        )
                        continue
                    }
                    val name = cursor.getString(1)
                    // A null name becomes an empty event name.
                    val eventName: String = if (name == null) "" else name
                    builder.zzl(eventName)
                    builder.zzo(cursor.getLong(2))
                    records.add(RawEventRecord(rowId, metadataFingerprint, realtime, builder.zzbc() as zzhs))
                } while (cursor.moveToNext())
            } else {
                result = emptyList()
            }
        } catch (e2: SQLiteException) {
            val logger = (helper.service as AppMeasurementService).logger
            AppMeasurementService.requireInitialized(logger)
            logger.error.log(
                "Data loss. Error querying raw events batch. appId",
                AppLogger.formatId(appId), e2
            )
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Passing null tells the callback the download failed. onResponse does the same for a missing
     * body or a failed write.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.d("FurnitureModelLoader", "Error loading: ${e.message}")
        Gdx.app.error("FurnitureModelLoader", "Error loading: ${e.message}")
        (onModelDownloaded as (Any?) -> Unit)(null)
    }

    override fun onResponse(call: Call, response: Response) {
        val callback = onModelDownloaded as (Any?) -> Unit
        val body = response.body
        if (body != null) {
            // There is one cache file per uuid, so a later download for the same uuid overwrites
            // it.
            val modelPath = "furniture_model_cache/$uuid.glb"
            try {
                val modelFile = Gdx.files.local(modelPath).file()
                modelFile.setLastModified(lastRowId) // lastRowId holds the last modification date here
                FileOutputStream(modelFile).use { output ->
                    output.write(body.bytes())
                }

                // The callback goes to ModelLoadRunnable on the libGDX render thread instead of
                // being called here.
                Gdx.app.postRunnable(
                    ModelLoadRunnable(modelFile, callback, 1)
                )
                return
            } catch (e: Exception) {
                Log.d("FurnitureModelLoader", "Error saving: ${e.message}")
                Gdx.app.error("FurnitureModelLoader", "Error saving: ${e.message}")
                callback(null)
                return
            }
        }
        callback(null)
    }

    constructor(helper: DatabaseHelper, appId: String) {
        uuid = helper
        H_2.d(appId)
        onModelDownloaded = appId
        // -1 is below every rowid, so the first batch starts at the app's first row.
        lastRowId = -1L
    }

    constructor(onModelDownloaded: (Any?) -> Unit, uuid: UUID, lastModified: Long) {
        this.onModelDownloaded = onModelDownloaded
        this.uuid = uuid
        lastRowId = lastModified
    }

    // Starts after the newest row that is older than the given timestamp.
    constructor(helper: DatabaseHelper, appId: String, timestamp: Long) {
        uuid = helper
        H_2.d(appId)
        onModelDownloaded = appId
        // When no row is older than the timestamp, the default -1 makes reading start from the
        // first row.
        lastRowId = helper.queryLong(
            "select rowid from raw_events where app_id = ? and timestamp < ? order by rowid desc limit 1",
            arrayOf(appId, timestamp.toString()), -1L
        )
    }

    constructor(parcel: Parcel) {
        // Reads a length-prefixed byte array, then a string, then a long, so the writer must use
        // this order. A null string throws.
        onModelDownloaded = ByteArray(parcel.readInt())
        parcel.readByteArray(onModelDownloaded as ByteArray)
        uuid = parcel.readString()!!
        lastRowId = parcel.readLong()
    }

    /**
     * lastRowId stays 0 here.
     */
    constructor() {
        val strategy = Strategy.Lsq2
        onModelDownloaded = Tracker(false, strategy)
        uuid = Tracker(false, strategy)
    }
}
