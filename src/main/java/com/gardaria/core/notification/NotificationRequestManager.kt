package com.gardaria.core.notification

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle

class NotificationRequestManager(
    val activity: ComponentActivity,
    val onNotificationPermissionsDialogRequired: () -> Unit
) {

    // The result of the permission request is not handled.
    private val requestPermissionLauncher = activity.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }

    /**
     * Checks and requests notification permission if needed.
     *
     * @param allowRationale Whether the permissions dialog may be requested when a rationale should be shown.
     */
    fun checkAndRequestNotificationPermission(allowRationale: Boolean = true) {
        // Only Android 13 (API level 33) and higher requires the POST_NOTIFICATIONS permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                // True after a denial that was not permanent; then no request is launched, only
                // the dialog callback when allowed.
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) -> {
                    if (allowRationale) {
                        onNotificationPermissionsDialogRequired()
                    }
                }
                // Check if the activity is in the "RESUMED" lifecycle state.
                activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) -> {
                    // Request the POST_NOTIFICATIONS permission.
                    requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }


    /**
     * Requests notification permission from the user.
     *
     */
    fun requestNotificationPermission() {
        // Check if the device's Android version is lower than TIRAMISU.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // If the version is lower, return immediately as the permission isn't needed.
            return
        }

        // If a rationale should be shown, open the app's details settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                android.Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            // The settings screen lets the user enable notifications by hand.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        } else {
            // Otherwise request the permission.
            requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }
    }

}
