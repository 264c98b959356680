/*
 * Draws the share and delete action tiles: each is a full-width box with a rectangular background
 * and a centred icon half its width. isActive switches between the strong colours with their
 * matching icon tint and the lighter container colours.
 */
package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R

/**
 * Active: primary background with onPrimary tint; inactive: primaryContainer with
 * onPrimaryContainer.
 */
@Composable
fun ColumnScope.renderShareAction(isActive: Boolean, isEnabled:Boolean){
    val colors = MaterialTheme.colorScheme
    Box(modifier = Modifier.fillMaxWidth()

        .background(if (isActive) colors.primary else colors.primaryContainer,
            RectangleShape),
        contentAlignment = Alignment.Center){
        Image(painter = painterResource(R.drawable.ic_share), contentDescription = null,
            modifier = Modifier.fillMaxWidth(0.5f),
            colorFilter = ColorFilter.tint(if (isActive) colors.onPrimary else colors.onPrimaryContainer)
        )
    }
}
/**
 * Same layout in error colours: error with onError when active, errorContainer with
 * onErrorContainer otherwise.
 */
@Composable
fun ColumnScope.renderDeleteAction(isActive: Boolean, isEnabled:Boolean) {
    val colors = MaterialTheme.colorScheme
    Box(
        modifier = Modifier.fillMaxWidth()

            .background(
                if (isActive) colors.error else colors.errorContainer,
                RectangleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_delete_forever_24dp),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(0.5f),
            colorFilter = ColorFilter.tint(
                if (isActive) colors.onError else colors.onErrorContainer
            )
        )
    }
}
