package com.gardaria.core.presentation.core.style

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * This is FontFamily.Default, not the family built below. Roboto and roboto are different values.
 */
val Roboto = FontFamily.Default

private fun style(size: Int, weight: FontWeight, spacing: Double, lineHeight: Int) =
    TextStyle(fontSize = size.sp, fontWeight = weight, fontFamily = Roboto, letterSpacing = spacing.sp, lineHeight = lineHeight.sp)

// Entries are positional, so reordering them changes which slot each style fills. Every
// entry uses the Roboto field above, not the family built from the device's Roboto fonts.
val appTypography = Typography(
    style(57, FontWeight.Normal, -0.25, 64),
    style(45, FontWeight.Normal, 0.0, 52),
    style(36, FontWeight.Normal, 0.0, 44),
    style(32, FontWeight.Normal, 0.0, 40),
    style(28, FontWeight.Normal, 0.0, 36),
    style(24, FontWeight.Normal, 0.0, 32),
    style(22, FontWeight.Normal, 0.0, 28),
    style(16, FontWeight.Medium, 0.1, 24),
    style(14, FontWeight.Medium, 0.1, 20),
    style(16, FontWeight.Normal, 0.5, 24),
    style(14, FontWeight.Normal, 0.25, 20),
    style(12, FontWeight.Normal, 0.4, 16),
    style(14, FontWeight.Medium, 0.1, 20),
    style(12, FontWeight.Medium, 0.5, 16),
    style(11, FontWeight.Medium, 0.5, 16)
)

// Roboto is the device's sans-serif family: each weight is paired with its own FontWeight.
val roboto = FontFamily(
    Font(DeviceFontFamilyName("sans-serif-light"), FontWeight.Light),
    Font(DeviceFontFamilyName("sans-serif"), FontWeight.Normal),
    Font(DeviceFontFamilyName("sans-serif-medium"), FontWeight.SemiBold),
    Font(DeviceFontFamilyName("sans-serif-medium"), FontWeight.Medium),
    Font(DeviceFontFamilyName("sans-serif"), FontWeight.Bold)
)
