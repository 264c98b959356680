@file:JvmName("NotificationRequestManagerKt")

package com.gardaria.core.notification

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Extension function to check if notification permission is granted.
 * @receiver Context The current context.
 * @return Boolean True if permission is granted, False otherwise.
 */
fun Context.isNotificationPermissionGranted(): Boolean {
    // For Android versions lower than Tiramisu (API level 33), runtime permission requests are not required.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true

    // Check if the POST_NOTIFICATIONS permission has been granted for this app.
    return ContextCompat.checkSelfPermission(
        this,
        android.Manifest.permission.POST_NOTIFICATIONS
    ) == PackageManager.PERMISSION_GRANTED
}
