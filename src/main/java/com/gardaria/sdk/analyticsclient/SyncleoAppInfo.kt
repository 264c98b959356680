/*
 * Reads app and device facts from the platform on each access, for the init record that the
 * analytics client sends. init must run first: every property except osVersion and deviceName
 * reads the stored context, and the lateinit field throws otherwise. The package-info getters pick
 * the flag-object API on Tiramisu and later, or the deprecated int flags below it. They return an
 * empty string when the package is not found.
 */
package com.gardaria.sdk.analyticsclient

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import androidx.annotation.Keep
import java.util.Date

@Keep
object SyncleoAppInfo {
    private const val TAG = "SyncleoAppInfo"
    private lateinit var appContext: Context

    @Keep
    fun init(appContext: Context) {
        this.appContext = appContext
    }

    val bundleId: String
        get() = appContext.packageName

    val appVersion: String
        get() {
            val packageInfo: PackageInfo
            val packageManager = appContext.packageManager
            try {
                 packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageManager.getPackageInfo(
                        appContext.packageName,
                        PackageManager.PackageInfoFlags.of(0)
                    )
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.getPackageInfo(appContext.packageName, 0)
                }
                 // A null versionName becomes "unknown", while a missing package makes the getter
                 // return an empty string below.
                 return packageInfo.versionName ?: "unknown"
            } catch (e: PackageManager.NameNotFoundException) {
                Log.wtf(TAG, "wtf, no package info", e)
            }
            return ""
        }

    val appInstallTime: String
        get() {
            val packageInfo: PackageInfo
            val packageManager = appContext.packageManager
            try {
                packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageManager.getPackageInfo(
                        appContext.packageName,
                        PackageManager.PackageInfoFlags.of(0)
                    )
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.getPackageInfo(appContext.packageName, PackageManager.GET_PERMISSIONS)
                }
                // firstInstallTime is in epoch milliseconds. It is formatted as local date and
                // time with the time-zone name appended by the z field.
                return DateFormat.format(
                    "yyyy-MM-dd'T'kk:mm:ssz", Date(packageInfo.firstInstallTime)
                ).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                Log.wtf(TAG, "wtf, no package info", e)
            }
            return ""
        }

    val appUpdateTime: String
        get() {
            val packageInfo: PackageInfo
            val packageManager = appContext.packageManager
            try {
                packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageManager.getPackageInfo(
                        appContext.packageName,
                        PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong())
                    )
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.getPackageInfo(appContext.packageName, PackageManager.GET_PERMISSIONS)
                }
                // Same format as appInstallTime, applied to the time of the last update.
                return DateFormat.format(
                    "yyyy-MM-dd'T'kk:mm:ssz", Date(packageInfo.lastUpdateTime)
                ).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                Log.wtf(TAG, "wtf, no package info", e)
            }
            return ""
        }

    val osVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * Returns an empty string when the service is not a WifiManager or Wi-Fi is off. Otherwise it
     * returns the current SSID with every double quote removed, so a quoted HomeNet becomes
     * HomeNet.
     */
    val deviceWifiName: String
        get() {
            var wifiManager: WifiManager? = null
            val wifiService = appContext.getSystemService(Context.WIFI_SERVICE)
            if (wifiService is WifiManager) {
                wifiManager = wifiService
            }
            var name = ""
            if (wifiManager != null) {
                if (wifiManager.isWifiEnabled) {
                    val ssid = wifiManager.connectionInfo.ssid
                    name = ssid.replace("\"", "")
                }
            }
            return name
        }

    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // The prefix check is case-sensitive. Manufacturer acme with model X1 gives "Acme X1",
            // and model "acme X1" also gives "Acme X1". But manufacturer acme with model "Acme X1"
            // gives "Acme Acme X1".
            return if (model.startsWith(manufacturer)) {
                model.capitalize()
            } else manufacturer.capitalize() + " " + model
        }

    /**
     * Upper-cases the first letter of each whitespace-separated word and leaves every other
     * character as it is. Non-letters keep the pending upper-case, so "1st phone" becomes "1St
     * Phone", and "sm g991" becomes "Sm G991".
     */
    private fun String.capitalize(): String {
        if (TextUtils.isEmpty(this)) return this

        val builder = StringBuilder()

        var upper = true
        for (character in this) {
            if (upper && character.isLetter()) {
                builder.append(character.uppercaseChar())
                upper = false
            } else {
                if (character.isWhitespace()) {
                    upper = true
                }
                builder.append(character)
            }
        }

        return builder.toString()
    }
}
