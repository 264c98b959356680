/*
 * Turns per-device access control on or off, reads its user list and changes one user's access
 * level over HTTP. Each public method gets the current credentials from AuthManager, calls a
 * private builder that sends a request with a Bearer token to the /devices/{deviceId}/acl path on
 * the configured auth domain, and maps the result to Either. A successful status gives Right. A
 * failed status gives Left(ServerError) with the HTTP code. Any exception thrown along the way
 * gives Left(ServerError) wrapping the exception.
 */
package com.gardaria.core.repo

import com.gardaria.core.appConfig
import com.gardaria.core.api.ApiClient
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.core.failures.CommonFailure
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.data.model.AccessControlObject
import com.gardaria.core.domain.device.acl.AccessControlRepository
import com.gardaria.core.utils.jsonDecoder
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class AccessControlRepositoryImpl(
    private val apiClient: ApiClient,
    private val authManager: AuthManager
): AccessControlRepository {
    //Api requests
    private suspend fun enableAccessControl(
        deviceId: String,
        token: String
    ): Response {
        // Enabling, disabling and listing all use the same path; only the HTTP method differs
        // (POST, DELETE, GET).
        val url = "${appConfig.scopeConfig.auth.urlDomain}/devices/$deviceId/acl";
        // OkHttp's post() takes a non-null body, so a JSON-encoded body is always built for this
        // request.
        val requestBody: RequestBody = jsonDecoder.encodeToString("").toRequestBody()

        // FORCE_NETWORK makes OkHttp skip any cached response, so each call reflects the server's
        // current state.
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .post(requestBody)
            .url(url.toHttpUrl())
            .build()

        return this.apiClient.enqueueSuspend(request);
    }

    private suspend fun disableAccessControl(
        deviceId: String,
        token: String
    ): Response {
        val url = "${appConfig.scopeConfig.auth.urlDomain}/devices/$deviceId/acl";
        // The DELETE is sent with a body built the same way as the enable request.
        val requestBody: RequestBody = jsonDecoder.encodeToString("").toRequestBody()

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .method("DELETE", requestBody)
            .url(url.toHttpUrl())
            .build()

        return this.apiClient.enqueueSuspend(request);
    }


    private suspend fun getAccessControlUsersList(
        deviceId: String,
        token: String
    ): Response {
        val url = "${appConfig.scopeConfig.auth.urlDomain}/devices/$deviceId/acl";
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .get()
            .url(url.toHttpUrl())
            .build()

        return this.apiClient.enqueueSuspend(request);
    }


    private suspend fun modifyUserAccessLevel(
        deviceId: String,
        userId: String,
        jsonBody: String,
        token: String
    ): Response {
        // The user id is added as one more path segment after /acl, and the PATCH body is the
        // caller's JSON string sent without checks.
        val url = "${appConfig.scopeConfig.auth.urlDomain}/devices/$deviceId/acl/$userId";
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .method("PATCH", jsonBody.toRequestBody())
            .url(url.toHttpUrl())
            .build()

        return this.apiClient.enqueueSuspend(request);
    }

    //Repository functions
    override suspend fun changeAccessControlState(
        enabled: Boolean,
        deviceId: String
    ): Either<CommonFailure, Unit> {
        return try {
            // Getting credentials sits inside the try, so a failure there also turns into
            // Left(ServerError) instead of escaping.
            val creds = this.authManager.getCredentials();
            val response: Response = when(enabled) {
                true -> {
                    this.enableAccessControl(deviceId, creds.token);
                }
                false -> {
                    this.disableAccessControl(deviceId, creds.token);
                }
            }

            // An unsuccessful response becomes ServerError carrying its HTTP status code.
            if(response.isSuccessful) {
                Either.Right(Unit);
            } else {
                // The response code is kept so callers can tell rejection statuses apart from
                // thrown errors.
                Either.Left(CommonFailure.ServerError(response.code))
            }
        } catch (e: Exception) {
            Either.Left(CommonFailure.ServerError(e))
        }
    }

    override suspend fun getUserAccessItems(deviceId: String): Either<CommonFailure, AccessControlObject> {
        return try{
            val creds = this.authManager.getCredentials();
            val response = this.getAccessControlUsersList(deviceId, creds.token);
            if(response.isSuccessful){
                // A missing body throws at !!, and the catch below turns that into
                // Left(ServerError); a body that does not decode as AccessControlObject fails the
                // same way.
                val json = response.body!!.string();
                return Either.Right(jsonDecoder.decodeFromString<AccessControlObject>(json))
            } else {
                Either.Left(CommonFailure.ServerError(response.code))
            }
        }catch (e: Exception) {
            Either.Left(CommonFailure.ServerError(e));
        }
    }

    /**
     * This public override has the same name as the private request builder; the call below passes
     * four named arguments, including token, so it picks the private one.
     */
    override suspend fun modifyUserAccessLevel(
        jsonBody: String,
        userId: String,
        deviceId: String
    ): Either<CommonFailure, Unit> {
        return try {
            val creds = this.authManager.getCredentials();
            val response: Response = this.modifyUserAccessLevel(
                deviceId = deviceId,
                userId = userId,
                jsonBody = jsonBody,
                token = creds.token
            );

            if(response.isSuccessful) {
                Either.Right(Unit);
            } else {
                Either.Left(CommonFailure.ServerError(response.code))
            }
        } catch (e: Exception) {
            Either.Left(CommonFailure.ServerError(e))
        }
    }
}
