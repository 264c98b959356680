package com.ixleto.iot.presentation.recipes.categories

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable

object CategoriesScreenLambda2 {
    @Composable
    fun content() {
        // The icon is decorative. Its null content description keeps it out of accessibility
        // announcements.
        val icon = Icons.Default.Refresh
        Icon(imageVector = icon, contentDescription = null)
    }
}
