/*
 * Draws the filter drawable as a Compose icon with no content description, so it is treated as
 * decorative.
 */
package com.ixleto.iot.presentation.recipes.categories

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R

object FilterIcon {
    @Composable
    fun content() {
        Icon(painter = painterResource(R.drawable.ic_filter), contentDescription = null)
    }
}
