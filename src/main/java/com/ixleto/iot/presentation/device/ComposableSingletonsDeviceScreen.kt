/*
 * Provides the composable content for the notification settings destination. It decodes the back
 * stack entry into a DeviceDestinations.NotificationSettings route and shows
 * NotificationSettingsScreen inside DefaultAnimation.
 */
package com.ixleto.iot.presentation.device

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreen
import com.gardaria.core.presentation.DefaultAnimation

/**
 * Static composable lambdas used by the device navigation graph.
 */
object ComposableSingletonsDeviceScreen {
    /**
     * The entry must come from navigating with a NotificationSettings route, since toRoute decodes
     * its arguments into that type.
     */
    internal val notificationSettingsDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        {
            val settings = it.toRoute<DeviceDestinations.NotificationSettings>()
            DefaultAnimation {
                val notificationType = settings.notificationType
                val defaultText = settings.defaultText
                // A null key or default text becomes an empty string, while the type, user text
                // and edit flag pass through unchanged.
                NotificationSettingsScreen(
                    settings.notificationKey ?: "",
                    notificationType,
                    defaultText ?: "",
                    settings.userText,
                    settings.canEditUserText,
                )
            }
        }
}
