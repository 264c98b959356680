/*
 * Sealed set of navigation destinations, each an object holding its route string; Device also
 * names a mac argument key.
 */
package com.ixleto.iot.presentation

sealed class AppDestinations {
    object Home : AppDestinations() {
        const val route = "home"
    }

    object Region : AppDestinations() {
        const val route = "region"
    }

    object Launcher : AppDestinations() {
        const val route = "launcher"
    }

    object Auth : AppDestinations() {
        const val route = "auth"
    }

    object Privacy : AppDestinations() {
        const val route = "privacy"
    }

    object Profile : AppDestinations() {
        const val route = "profile"
    }

    object Device : AppDestinations() {
        const val route = "device"
        /**
         * Argument key for a MAC value, kept apart from the route string.
         */
        const val mac = "mac"
    }

    object MapSettings : AppDestinations() {
        const val route = "map/settings"
    }
}
