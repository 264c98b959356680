/*
 * Adds a bearer Authorization header to OkHttp requests from the application's auth manager. The
 * callback variant uses the current token as it stands, while the suspend variant fetches
 * credentials first.
 */
package com.gardaria.core

import com.gardaria.sdk.analyticsclient.SingRequestCallback
import com.gardaria.sdk.analyticsclient.SyncleoRequestSigner
import okhttp3.Request

object RequestSigner : SyncleoRequestSigner {
    /**
     * 認証情報をつけたリクエストを作成します。
     *
     * @see [SyncleoRequestSigner.signRequest]
     */
    override fun signRequest(request: Request, callback: SingRequestCallback) {
        val accessToken = SyncleoApplication.authManager.accessToken

        // 認証済みの場合は、認証情報をつけたリクエストを作成
        val signedRequest = if (accessToken.isAuthorized) {
            request.newBuilder().apply {
                addHeader("Authorization", accessToken.bearerToken)
            }.build()
        } else {
            // An unauthorized token leaves the request unsigned, and onSuccess still fires on this
            // path.
            request
        }

        callback.onSuccess(signedRequest)
    }

    /**
     * 認証情報付きのリクエストを作成する（suspend）
     * @param request 元となるHTTPリクエスト
     * @return 認証情報付きのHTTPリクエスト
     */
    suspend fun signRequest(request: Request): Request {
        // Unlike the callback variant, this adds the header from whatever getCredentials returns,
        // with no isAuthorized check.
        return SyncleoApplication.authManager.getCredentials().let { credentials ->
            // 取得した認証情報をつけたリクエストを作成
            request.newBuilder().apply {
                addHeader("Authorization", credentials.bearerToken)
            }.build()
        }
    }
}
