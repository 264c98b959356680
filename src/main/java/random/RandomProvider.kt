/*
 * Gives each calling thread its own Random, created on first access.
 */
package random

import java.util.Random

class RandomProvider: SuspendTaskRunner() {
    private val threadLocalRandom = ThreadLocal.withInitial { Random() }
    override val random: Random
        get() = threadLocalRandom.get()
}
