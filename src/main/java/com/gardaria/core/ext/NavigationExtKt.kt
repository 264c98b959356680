package com.gardaria.core.ext

import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination

/**
 * Popping the graph id inclusively empties the back stack, so the destination is left as its only
 * entry.
 */
internal fun NavController.clearStackAndNavigate(destination: String) =
    this.navigate(destination, builder = {
        launchSingleTop = true

        popUpTo(this@clearStackAndNavigate.graph.id) {
            inclusive = true
        }
    })

internal fun <T : Any> NavController.clearStackAndNavigate(destination: T) =
    this.navigate(destination) {
        // Clear the full back stack, including the graph itself,
        // and always launch a single top instance.
        launchSingleTop = true
        popUpTo(this@clearStackAndNavigate.graph.id) {
            inclusive = true
        }
    }

/**
 * hasRoute compares the route class only, so tapping the current tab again does nothing, even with
 * different arguments. With a null current destination nothing happens.
 */
internal inline fun <reified T : Any> NavController.navigateBottom(route: T) {
    val currentDestination = this.currentDestination
    // Navigate only when there is a current destination and it is not already the target route
    if (currentDestination != null && !currentDestination.hasRoute<T>()) {
        this.navigate(route) {
            // Pop up to the graph's start destination to ensure only one instance of that
            // destination exists on the top of the stack, and all previous destinations are
            // removed for each bottom bar item.
            popUpTo(this@navigateBottom.graph.findStartDestination().id) {
                // Save the state to avoid creating multiple instances of the
                // same destination
                saveState = true
            }
            // Restore the previously saved state.
            restoreState = true
            // Avoid multiple copies of the same destination.
            launchSingleTop = true
        }
    }
}

/**
 * Unlike the typed overload, this one navigates when the current destination is null. It compares
 * route strings exactly, so a filled-in route such as "item/5" never equals the pattern
 * "item/{id}".
 */
internal fun NavController.navigateBottom(route: String) {
    val navController = this
    val currentDestination = navController.currentDestination

    // Check if the current destination needs navigation.
    // currentDestination can be null if the back stack is empty.
    // If the current route is NOT the target route, proceed with navigation
    if (currentDestination?.route != route) {

        // Navigate ONLY if the destination is different from the current one.
        navController.navigate(
            route
        ) {
            // Pop up to the graph's start destination to ensure only one instance of that
            // destination exists on the top of the stack, and all previous destinations are
            // removed for each bottom bar item.
            popUpTo(navController.graph.findStartDestination().id) {
                // Save the state to avoid creating multiple instances of the
                // same destination
                saveState = true
            }
            // Restore the previously saved state.
            restoreState = true
            // Avoid multiple copies of the same destination.
            launchSingleTop = true
        }
    }
}
