/*
 * Keeps the app's region configuration in memory, backed by AppPreferences, and refreshes it from
 * a list of configuration URLs with a conditional GET. getAppRegionConfig reads preferences once
 * and then serves the in-memory copy. refreshAppRegionConfig tries each URL in order and stops at
 * the first one that answers 200, in which case the body is decoded, persisted and cached, or 304,
 * in which case the current value is kept. It reports Left only when no URL gives one of those
 * answers.
 */
package com.gardaria.core.infrastructure.scope

import android.content.Context
import com.gardaria.core.api.ApiClient
import com.gardaria.core.appConfig
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.scope.AppRegionPreferences
import com.gardaria.core.domain.scope.ScopeRepository
import com.gardaria.core.utils.formatRfc1123DateTime
import com.gardaria.core.utils.jsonDecoder
import java.io.IOException
import java.util.Date
import kotlinx.serialization.decodeFromString
import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class ScopeRepositoryImpl(
    private val apiClient: ApiClient,
    private val context: Context
) : ScopeRepository {

    /**
     * Read-through cache: the first call reads preferences and later calls reuse the field. A
     * successful refresh replaces the field, so callers see the new value without reading storage
     * again.
     */
    override fun getAppRegionConfig(): AppRegionPreferences =
        cachedAppRegionConfig
            ?: AppPreferences
                .getAppRegionConfig(context)
                .also { cachedAppRegionConfig = it }

    private var cachedAppRegionConfig: AppRegionPreferences? = null

    override suspend fun refreshAppRegionConfig(): Either<Unit, AppRegionPreferences> {
        // Read before the loop because its lastModified fills the If-Modified-Since header and is
        // also the value returned on 304.
        val curConfig =  getAppRegionConfig()
        appConfig.appConfigUrls.forEach { url ->
            try {
                // lastModified is treated as seconds and Date takes milliseconds, hence the *
                // 1000; for example 1700000000 becomes 1700000000000 ms.
                val request = Request.Builder()
                    .addHeader("If-Modified-Since", Date(curConfig.lastModified * 1000).formatRfc1123DateTime())
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .get()
                    .url(url.toHttpUrl())
                    .build()

                // Any exception from this call or from decoding below is caught at the end of the
                // loop body and moves on to the next URL.
                val response = apiClient.enqueueSignedSuspend(request)
                // A 200 returns the newly decoded config. A 304 returns curConfig, the value read
                // before this request.
                return when (response.code) {
                    200 -> {
                        // A body that is missing or can't be read skips to the next URL instead of
                        // failing the whole refresh.
                        val body = (try {
                            response.body?.string()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            null
                        }) ?: return@forEach

                        val region = jsonDecoder.decodeFromString<AppRegionPreferences>(body)
                        // Persisted before the in-memory field is replaced, so storage and cache
                        // end up holding the same decoded config.
                        AppPreferences.setAppRegionConfig(context, region)
                        cachedAppRegionConfig = region
                        Either.Right(region)
                    }
                    304 -> Either.Right(curConfig)
                    else -> return@forEach
                }
            } catch (e: Exception) {
                return@forEach
            }
        }

        // Reached when every URL returned another status, had an unreadable body or threw; an
        // empty URL list also ends here.
        return Either.Left(Unit)
    }
}
