// Stand-in for Yandex AuthSDK 3.x's YandexAuthSdkContract (only authsdk 2.1.0 is served, which
// lacks it): the sign-in screen as an activity result contract, built on 2.1.0's
// YandexAuthSdk.createLoginIntent and extractToken.
package com.yandex.authsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class YandexAuthSdkContract(private val options: YandexAuthOptions) :
    ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult>() {

    override fun createIntent(context: Context, input: YandexAuthLoginOptions): Intent =
        YandexAuthSdk(context, options).createLoginIntent(context, emptySet())

    override fun parseResult(resultCode: Int, intent: Intent?): YandexAuthResult {
        if (resultCode != Activity.RESULT_OK || intent == null) return YandexAuthResult.Cancelled
        return try {
            YandexAuthSdk(options).extractToken(resultCode, intent)
                ?.let { YandexAuthResult.Success(it) } ?: YandexAuthResult.Cancelled
        } catch (e: YandexAuthException) {
            YandexAuthResult.Failure(e)
        }
    }
}
