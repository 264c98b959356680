/*
 * Maps byte-count updates from the ApiClient progress hook into HttpProgress values in a shared
 * state flow, marking the transfer successful once done is reported.
 */
package com.ixleto.iot.application.profile.chat

import com.gardaria.core.api.ApiClient
import com.gardaria.core.data.model.HttpProgress
import com.gardaria.core.data.model.HttpState

import kotlinx.coroutines.flow.MutableStateFlow

class DownloadProgressCallback(private val progressFlow: MutableStateFlow<HttpProgress>) : ApiClient.ProgressListener {
    override fun update(bytesDow: Long, contentLength: Long, done: Boolean) {
        // The percent is a 0–1 fraction: 500 of 1000 bytes gives 500 / 10 / 100 = 0.5; a zero
        // contentLength yields NaN or Infinity.
        val progress = HttpProgress(
            numBytes = bytesDow,
            totalBytes = contentLength,
            percent = bytesDow / (contentLength / 100.0f) / 100.0f,
            state = if (done) {
                HttpState.SUCCESSFUL
            } else {
                // Every unfinished update reports IDLE.
                HttpState.IDLE
            }
        )
        progressFlow.value = progress
    }
}
