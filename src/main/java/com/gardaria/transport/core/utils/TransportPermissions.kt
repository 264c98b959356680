/*
 * Runtime checks the transports share. The top-level functions each test one condition, and
 * TransportPermissions combines them for BLE scanning. TransportActivity uses them to choose the
 * next step to request.
 */
package com.gardaria.transport.core.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * Reads the context's current grants only; nothing is requested here.
 */
private fun Context.isGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Android 12 and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT at runtime; older versions grant
 * Bluetooth at install.
 */
@Keep
fun isBluetoothPermitted(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
        (context.isGranted(Manifest.permission.BLUETOOTH_SCAN) &&
            context.isGranted(Manifest.permission.BLUETOOTH_CONNECT))

/**
 * Only fine location counts, so a grant of coarse location alone reads as false.
 */
@get:Keep
val Context.isLocationPermissionGranted: Boolean
    get() = isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

/**
 * Also false when the system returns no LocationManager, not only when location is switched off.
 */
@get:Keep
val Context.isLocationEnabled: Boolean
    get() = (getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
        ?.let { LocationManagerCompat.isLocationEnabled(it) } ?: false

@Keep
object TransportPermissions {
    /**
     * BLE scanning needs the Bluetooth permissions, and before Android 12 also location.
     */
    @Keep
    fun isBleAllowed(context: Context): Boolean =
        isBluetoothPermitted(context) &&
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || context.isLocationPermissionGranted)
}
