/*
 * Pairs one cooking step's temperature with its cook time in seconds.
 */
package com.gardaria.transport.evo.commands

import androidx.annotation.Keep

@Keep
internal data class StepValues(val temperature: Double, val timer: Int)
