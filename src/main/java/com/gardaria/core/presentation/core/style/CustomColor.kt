/*
 * One named custom color with its Material ColorRoles, a theme flag and a dark variant that
 * defaults to color.
 */
package com.gardaria.core.presentation.core.style

import androidx.compose.ui.graphics.Color
import com.google.android.material.color.ColorRoles

data class CustomColor(
    val name: String,
    val color: Color,
    val harmonized: Boolean,
    var roles: ColorRoles,
    var isLightTheme: Boolean = true,
    val darkColor: Color = color
)
