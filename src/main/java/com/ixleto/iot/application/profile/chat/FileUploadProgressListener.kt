/*
 * Forwards upload progress callbacks, delivered on the UI thread, into a shared state flow as
 * HttpProgress values holding bytes, total, percent and speed.
 */
package com.ixleto.iot.application.profile.chat

import com.gardaria.core.data.model.HttpProgress
import io.github.lizhangqu.coreprogress.ProgressUIListener
import kotlinx.coroutines.flow.MutableStateFlow

class FileUploadProgressListener(private val progressFlow: MutableStateFlow<HttpProgress>) : ProgressUIListener() {
    override fun onUIProgressChanged(
        numBytes: Long,
        totalBytes: Long,
        percent: Float,
        speed: Float
    ) {
        val progress = HttpProgress(numBytes, totalBytes, percent, speed)
        // Only the newest value is kept for collectors.
        progressFlow.value = progress
    }
}
