/*
 * Stores chat files in a "chat" subdirectory of the app cache directory, writing them from byte
 * arrays or HTTP response bodies and finding them by exact file name. getCacheDir creates that
 * directory on demand, so every call works even before anything has been saved. validateCache
 * trims the directory separately: it deletes files oldest-first by modification time until the
 * size from FileUtils.getFileSize, minus the deleted lengths, is at most CHAT_CACHE_SIZE.
 */
package com.gardaria.core.utils.cache

import android.content.Context
import com.gardaria.core.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response
import java.io.File

object ChatCacheManager {
    private const val CHAT_CACHE_PREFIX = "chat"
    /**
     * 25 × 1024 × 1024 = 26,214,400 bytes.
     */
    private const val CHAT_CACHE_SIZE = 25L * 1024L * 1024L
    private fun getCacheDir(context: Context): File {
        val chatCacheDir = File(context.cacheDir, CHAT_CACHE_PREFIX)
        if (!chatCacheDir.exists()) {
            chatCacheDir.mkdirs()
        }
        return chatCacheDir;
    }

    fun getFileFromCache(context: Context, filename: String): File? {
        val dir = getCacheDir(context)
        // listFiles returns null if the path is not a directory or cannot be read, which is
        // treated as a miss.
        val files = dir.listFiles() ?: return null
        for (file in files) {
            if (file.name == filename) {
                return file
            }
        }
        return null
    }

    suspend fun saveToChatCacheFromBytes(
        context: Context,
        fileName: String,
        bytes: ByteArray,
    ) {
        val dir = getCacheDir(context)
        val file = File(dir, fileName)
        withContext(Dispatchers.IO) {
            file.writeBytes(bytes)
        }
    }

    suspend fun saveToChatCacheFromResponse(
        context: Context,
        fileName: String,
        response: Response,
    ): File {
        val dir = getCacheDir(context)
        val file = File(dir, fileName)
        withContext(Dispatchers.IO) {
            // With a null body nothing is written. Both streams are closed by use, even if the
            // copy throws.
            response.body?.byteStream()?.use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            }
        }
        return file
    }


    // Deletes the oldest files until the cache fits into CHAT_CACHE_SIZE.
    fun validateCache(context: Context) {
        val cacheDir = getCacheDir(context)
        var cacheSize = FileUtils.getFileSize(cacheDir)
        if (cacheSize <= CHAT_CACHE_SIZE) {
            return
        }
        val files = cacheDir.listFiles()?.toMutableList() ?: return
        // Sorting by lastModified puts the oldest files first, so they are deleted first.
        if (files.size > 1) {
            files.sortBy { it.lastModified() }
        }
        for (file in files) {
            // The size is lowered before each delete. For example, at 30 MiB with an oldest file
            // of 3 MiB and a next file of 4 MiB, the total drops to 27 and then 23, so the loop
            // stops after two deletions.
            cacheSize -= file.length()
            file.delete()
            if (cacheSize <= CHAT_CACHE_SIZE) {
                break
            }
        }
    }
}
