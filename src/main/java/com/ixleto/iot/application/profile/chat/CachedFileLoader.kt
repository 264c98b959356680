/*
 * Offers a chat file for saving. A copy already in the chat cache is emitted as FileAction.Save at
 * once; otherwise the file is downloaded, and downloadFile emits Save itself.
 */
package com.ixleto.iot.application.profile.chat

import com.gardaria.core.data.model.HttpProgress
import com.gardaria.core.utils.cache.ChatCacheManager
import kotlinx.coroutines.flow.MutableStateFlow

class CachedFileLoader(
    private val model: ChatViewModel,
    private val fileName: String,
    private val url: String,
    private val flow: MutableStateFlow<HttpProgress>
) {
    suspend fun load() {
        val cachedFile = ChatCacheManager.getFileFromCache(model.context, fileName)
        if (cachedFile != null) {
            model.attachmentFile.emit(FileAction.Save(cachedFile))
        } else {
            model.downloadFile(url, fileName, flow, false)
        }
    }
}
