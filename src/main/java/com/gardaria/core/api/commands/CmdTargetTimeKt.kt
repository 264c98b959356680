package com.gardaria.core.api.commands

/**
 * Int.MAX_VALUE or -1 marks a paused timer. toInt saturates large doubles.
 */
fun Number.isTimerPaused(): Boolean {
    return this.toInt() == Int.MAX_VALUE || this == -1
}
