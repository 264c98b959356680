/*
 * Draws the home screen's top app bar: a flat, transparent bar with a tinted logo at the start and
 * a profile icon button pushed to the far end. The caller passes in openProfile, and the bar calls
 * it as-is when the icon is tapped. The composable holds no state of its own.
 */
package com.ixleto.iot.presentation.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.ixleto.iot.R
import com.gardaria.core.presentation.core.style.ExtendedColorScheme

@Composable
fun HomeTopBar(openProfile: () -> Unit) {
    TopAppBar(
        modifier = Modifier,
        backgroundColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.onBackground,
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The box fills the bar's height, and aspectRatio then sets its width from the height
            // left after padding. In a 56dp bar, the inner height is 56 - 24 = 32dp, so the logo
            // slot is 32 × 4.5 = 144dp wide.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .aspectRatio(4.5f),
            ) {
                // A null contentDescription marks the logo as decorative, so accessibility
                // services skip it.
                Icon(
                    painter = painterResource(id = R.drawable.logo),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center),
                    tint = ExtendedColorScheme.colorVendorLogo
                )
            }
            // Weight 1f takes all the width the logo does not use, which keeps the profile button
            // at the trailing edge.
            Spacer(modifier = Modifier.weight(1f))
            IconButton(onClick = openProfile) {
                // The fixed white tint overrides the bar's onBackground contentColor for this icon
                // only.
                Icon(
                    imageVector = Icons.Filled.Person,
                    contentDescription = "Profile",
                    tint = Color.White
                )
            }
        }
    }
}
