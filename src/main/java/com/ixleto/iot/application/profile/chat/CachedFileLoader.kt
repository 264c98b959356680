package com.ixleto.iot.application.profile.chat

import Id.X_2
import com.gardaria.core.utils.cache.ChatCacheManager

class CachedFileLoader(
    private val model: ChatViewModel,
    private val fileName: String,
    private val url: String,
    private val flow: X_2
) {
    /**
     * A cache hit always goes to Save; a miss downloads with false, where the resolver passes
     * true.
     */
    suspend fun load() {
        val f = ChatCacheManager.getFileFromCache(model.context, fileName)
        if (f != null) {
            model.attachmentFile.emit(FileAction.Save(f))
        } else {
            model.downloadFile(url, fileName, flow, false)
        }
    }
}
