/*
 * Reads and writes ProtoData for a DataStore, which falls back to the default instance when no
 * stored data exists yet.
 */
package app.proto.serializer

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import androidx.glance.appwidget.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

object ProtoDataSerializer : Serializer<ProtoData> {
    override val defaultValue: ProtoData = ProtoData.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): ProtoData {
        return try {
            /*
            Our override of readFrom parses the
            input stream into a ProtoData and returns
            the ProtoData
            */
            ProtoData.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // Wrapping the parse failure in CorruptionException lets DataStore treat the stored
            // file as corrupt instead of passing on a raw protobuf error.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: ProtoData, output: OutputStream) {
        t.writeTo(output)
    }
}
