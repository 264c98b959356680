package com.gardaria.core.api.commands

/**
 * Int.MAX_VALUE or -1 marks a paused timer. The number is compared by its value, whatever its
 * type; toInt saturates large doubles, so a value above Int.MAX_VALUE also counts as paused.
 */
fun Number.isTimerPaused(): Boolean {
    return this.toDouble().toInt() == Int.MAX_VALUE || this.toDouble() == -1.0
}
