package com.gardaria.sdk.analyticsclient

import H7.A_2
import androidx.annotation.Keep

@Keep
interface SyncleoRequestSigner {
    /**
     * The result is delivered through the callback, not returned.
     */
    @Keep
    fun signRequest(request: A_2, callback: SingRequestCallback)

    /**
     * By default ignores [withVital] and delegates to the two-argument variant.
     */
    @Keep
    fun signRequest(request: A_2, withVital: Boolean, callback: SingRequestCallback) =
        signRequest(request, callback)
}
