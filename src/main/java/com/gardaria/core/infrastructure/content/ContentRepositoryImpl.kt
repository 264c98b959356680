/*
 * Fetches the content sections from the network and reads them back from the file cache.
 * getStories downloads the pages JSON through contentRequest, decodes it, and stores the raw text
 * with the server's last-modified time before returning the decoded list. getCachedStories reads
 * that stored copy, so it only returns data after a fetch has succeeded and been written.
 */
package com.gardaria.core.infrastructure.content

import android.content.Context
import com.gardaria.core.api.ApiClient
import com.gardaria.core.appConfig
import com.gardaria.core.domain.content.ContentRepository
import com.gardaria.core.domain.content.ContentSection
import com.gardaria.core.domain.core.failures.CommonFailure
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.infrastructure.core.readCachedContent
import com.gardaria.core.infrastructure.core.writeCachedContent
import com.gardaria.core.utils.DateUtils
import com.gardaria.core.utils.jsonDecoder
import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrl

class ContentRepositoryImpl(
    private val apiClient: ApiClient,
    private val context: Context
) : ContentRepository {

    /**
     * The URL comes from the scope configuration on each call. A null urlDomain makes the `!!`
     * throw, and an unparsable URL makes toHttpUrl throw. getStories catches both and turns them
     * into a ServerError.
     */
    private suspend fun contentRequest(): okhttp3.Response {

        val apiUrl = appConfig.scopeConfig.content?.pages?.urlDomain!!.toHttpUrl()

        val request = okhttp3.Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .get()
            .url(apiUrl)

        return apiClient.enqueueSuspend(request.build())
    }

    override suspend fun getStories(): Either<CommonFailure, List<ContentSection>> {
        return try {
            val response = contentRequest()
            if (response.isSuccessful) {
                // string() reads the whole body into memory. The same text is both decoded here
                // and written to the cache, so what is stored is exactly what was parsed.
                val jsonData = response.body!!.string()
                val content = jsonDecoder.decodeFromString<List<ContentSection>>(jsonData)

                // When the header is missing or DateUtils cannot parse it, lastModifiedTime is
                // null and 0 is passed on as the file's modification time.
                val lastModified = response.header("last-modified")
                val lastModifiedTime = lastModified?.let {
                    DateUtils.parseRfc1123DateTime(lastModified)?.time
                }

                // The write happens before returning Right. An IOException here therefore becomes
                // a Left, even though the content decoded successfully.
                writeCachedContent(
                    context,
                    appConfig.scopeConfig.scope,
                    jsonData,
                    lastModifiedTime ?: 0
                )

                Either.Right(content)
            } else {
                // A non-2xx status is reported by its code, and the cache is left as it was.
                Either.Left(CommonFailure.ServerError(response.code))
            }
        } catch (e: Exception) {
            // Any failure in building the URL, making the request, decoding or writing ends here
            // as a ServerError wrapping the exception.
            Either.Left(CommonFailure.ServerError(e))
        }
    }

    override suspend fun getCachedStories(): List<ContentSection>? =
        readCachedContent(context, appConfig.scopeConfig.scope)
}
