/*
 * Callback for a single request: it receives a SyncleoError on failure, or the okhttp Request on
 * success.
 */
package com.gardaria.sdk.analyticsclient;

import androidx.annotation.Keep;

import okhttp3.Request;

@Keep
public interface SingRequestCallback {
    @Keep
    void onError(SyncleoError error);

    @Keep
    void onSuccess(Request request);
}
