/*
 * Draws three circles in the theme's secondary colour in a row. One shared infinite transition
 * drives each dot's alpha on a 1200 ms cycle, offset by multiples of 300 ms. The bright peak moves
 * from left to right, and each dot fades out while the next fades in.
 */
package com.gardaria.core.presentation.widgets

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme

/**
 * Progress indicator of three dots that flash one after another.
 */
@Composable
fun FlashingDotsProgressWidget(
    modifier: Modifier = Modifier,
) {
    // Animate alpha for the dots with a delay
    val infiniteTransition = rememberInfiniteTransition(label = "")

    val minAlpha = 0.1f
    // Length in ms of one rise or one fall; the full cycle is four times this.
    val repeatDuration = 300

    val alpha1 = infiniteTransition.animateAlphaWithDelay(minAlpha, repeatDuration, 0)
    val alpha2 = infiniteTransition.animateAlphaWithDelay(minAlpha, repeatDuration, repeatDuration)
    // Offsets of 0, 300 and 600 ms place the peaks at 300, 600 and 900 ms. The third dot is dim
    // again at exactly 1200 ms, when the first dot starts rising.
    val alpha3 = infiniteTransition.animateAlphaWithDelay(minAlpha, repeatDuration, repeatDuration * 2)

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Dot(12.dp, alpha1.value) // First dot
        Spacer(modifier = Modifier.width(2.dp))
        Dot(12.dp, alpha2.value) // Second dot
        Spacer(modifier = Modifier.width(2.dp))
        Dot(12.dp, alpha3.value) // Third dot
    }
}

/**
 * A composable function that represents a flashing dot.
 */
@Composable
private fun Dot(
    size: Dp,
    alpha: Float,
) {
    Spacer(
        modifier = Modifier
            .size(size)
            .alpha(alpha)
            .background(MaterialTheme.colorScheme.secondary, shape = CircleShape),
    )
}

/**
 * Initial and target values are both minAlpha, so only the keyframes shape the curve, and every
 * dot starts and ends each cycle dim.
 */
@Composable
private fun InfiniteTransition.animateAlphaWithDelay(
    minAlpha: Float,
    duration: Int,
    delay: Int,
): State<Float> {
    val dotsAnimationSpec = keyframes {
        configureAlphaKeyframes(duration, minAlpha, delay)
    }

    return animateFloat(
        initialValue = minAlpha,
        targetValue = minAlpha,
        animationSpec = infiniteRepeatable(dotsAnimationSpec),
        label = "",
    )
}

private fun KeyframesSpec.KeyframesSpecConfig<Float>.configureAlphaKeyframes(
    duration: Int,
    minAlpha: Float,
    delay: Int,
) {
    // Example for delay 300: the dot stays dim until 300 ms, rises linearly to full at 600 ms,
    // falls back to dim at 900 ms, and stays dim until 1200 ms.
    durationMillis = duration * 4
    minAlpha at delay using LinearEasing
    1f at delay + duration using LinearEasing
    minAlpha at duration * 2 + delay
}
