package com.gardaria.sdk.analyticsclient

import okhttp3.Request
import androidx.annotation.Keep

@Keep
interface SyncleoRequestSigner {
    /**
     * The result is delivered through the callback, not returned.
     */
    @Keep
    fun signRequest(request: Request, callback: SingRequestCallback)

    /**
     * By default ignores [withVital] and delegates to the two-argument variant.
     */
    @Keep
    fun signRequest(request: Request, withVital: Boolean, callback: SingRequestCallback) =
        signRequest(request, callback)
}
