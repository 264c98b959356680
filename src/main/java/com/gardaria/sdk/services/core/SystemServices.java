package com.gardaria.sdk.services.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import functions.Function1;

/**
 * defines services that may have multiple implementations (like google or huawei services)
 */
@Keep
@SuppressWarnings("unused")
public interface SystemServices {

    // Push notification service property
    String getPnService();

    /**
     * Each flag tells callers whether this implementation offers the feature, so they can hide an
     * option it lacks.
     */
    boolean getSignInWithGoogleSupported();

    boolean getSignInWithHuaweiSupported();

    boolean getCommunityTestSupported();

    @Keep void setUserId(String userId);

    @Keep void setCustomKey(String key, String value);

    // Analytics services

    @Keep void recordEvent(Context context, String eventName, Bundle eventContent);

    /**
     * Records a caught error, so the app does not need to rethrow it.
     */
    @Keep void recordException(Throwable t);

    @Keep void recordCurrentScreen(Activity activity, String screenName);

    // Token refresh listener

    @Keep void addOnTokenSuccessListener(Function1 listener);

    // Messages listener

    @Keep MessagingService getMessagingService();

    // Request Review flow

    @Keep void requestReviewFlow(Activity activity);

}
