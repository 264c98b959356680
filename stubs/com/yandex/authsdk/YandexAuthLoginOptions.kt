// Stand-in for Yandex AuthSDK 3.x's YandexAuthLoginOptions (only authsdk 2.1.0 is served, which
// lacks it): the input of YandexAuthSdkContract; the callers use the defaults only.
package com.yandex.authsdk

class YandexAuthLoginOptions
