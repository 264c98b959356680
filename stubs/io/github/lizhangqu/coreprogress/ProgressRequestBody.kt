// Stand-in for the CoreProgress library (io.github.lizhangqu:coreprogress, not served on Maven
// Central): only the members that the app calls. Wraps an OkHttp request body and reports the
// bytes written to a listener.
package io.github.lizhangqu.coreprogress

import android.os.SystemClock
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

abstract class ProgressUIListener {
    /** percent is 0..1; speed is bytes per second since the upload began. */
    abstract fun onUIProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, speed: Float)
}

class ProgressRequestBody(
    private val body: RequestBody,
    private val listener: ProgressUIListener,
) : RequestBody() {
    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        val start = SystemClock.elapsedRealtime()
        var written = 0L
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                val seconds = (SystemClock.elapsedRealtime() - start).coerceAtLeast(1L) / 1000f
                val percent = if (total > 0) written.toFloat() / total else -1f
                listener.onUIProgressChanged(written, total, percent, written / seconds)
            }
        }.buffer()
        body.writeTo(counting)
        counting.flush()
    }
}
