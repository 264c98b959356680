// Stand-in for Yandex AuthSDK 3.x's YandexAuthResult (only authsdk 2.1.0 is served, which lacks
// it): the outcome of the Yandex sign-in screen, built on 2.1.0's YandexAuthToken and
// YandexAuthException.
package com.yandex.authsdk

sealed interface YandexAuthResult {
    data class Success(val token: YandexAuthToken) : YandexAuthResult
    data class Failure(val exception: YandexAuthException) : YandexAuthResult
    data object Cancelled : YandexAuthResult
}
