package com.gardaria.transport.core.utils

import android.Manifest
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity that checks what the transports need (Bluetooth and location permissions, location
 * turned on), asks the subclass to explain a missing one, and then requests it.
 */
@Keep
abstract class TransportActivity : AppCompatActivity() {
    private var isBluetoothRequest = false

    private val permissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            // Only a fully granted request moves on to the next missing step.
            if (result.values.all { it }) {
                checkAndRequestPermissions(isBluetoothRequest)
            }
        }

    abstract fun onBlePermissionsRequired(error: String?)

    abstract fun onLocationPermissionsRequired(isBluetooth: Boolean, error: String?)

    abstract fun onEnableLocationRequired(isBluetooth: Boolean, error: String?)

    fun isBleAllowed(): Boolean = TransportPermissions.isBleAllowed(this)

    fun isLocationAllowed(): Boolean = isLocationPermissionGranted

    /**
     * Reports the first missing step for BLE (isBluetooth) or Wi-Fi configuration. Before
     * Android 12 BLE scanning needs location too.
     */
    fun checkAndRequestPermissions(isBluetooth: Boolean) {
        isBluetoothRequest = isBluetooth
        val needsLocation = !isBluetooth || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        when {
            isBluetooth && !isBluetoothPermitted(this) -> onBlePermissionsRequired(null)
            needsLocation && !isLocationPermissionGranted -> onLocationPermissionsRequired(isBluetooth, null)
            needsLocation && !isLocationEnabled -> onEnableLocationRequired(isBluetooth, null)
        }
    }

    fun requestBlePermissions() {
        isBluetoothRequest = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsLauncher.launch(
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            )
        } else {
            requestLocationPermissions(true)
        }
    }

    fun requestLocationPermissions(isBluetooth: Boolean) {
        isBluetoothRequest = isBluetooth
        permissionsLauncher.launch(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        )
    }

    fun requestEnableLocation() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
