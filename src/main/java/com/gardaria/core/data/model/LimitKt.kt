@file:JvmName("LimitKt")

package com.gardaria.core.data.model

import kotlin.math.round

// Snaps the value to a whole number of steps above min
fun Limit.roundByStep(value: Double): Double { return min + step * round(value / step);}

/**
 * Progress is scaled to an offset from min, and roundByStep adds min back: 10..30 at 0.5 gives 10
 * + 10.
 */
fun Limit.convertProgressToValue(progress: Float): Double { return roundByStep(progress * (max - min));}

fun Limit.getConvertValueToProgress(value: Double): Float { return (if (!isEnabled()) 0.0 else (value - min) / (max - min)).coerceIn(0.0, 1.0).toFloat();}
