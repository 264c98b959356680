/*
 * Describes an animation that pairs a finite spec with a repeat mode and a start time in
 * nanoseconds. It vectorizes by vectorizing the inner spec with the same converter, and its
 * equality and hashing cover all three properties.
 */
package app.animation.core

class DelayedAnimationSpec<T>(
    val animation: FiniteAnimationSpec<T>,
    val repeatMode: RepeatMode,
    val startTimeNanos: Long
) : VectorizableDelayedAnimationSpec<T> {

    /**
     * Wraps the vectorized [animation] together with [repeatMode] and [startTimeNanos].
     */
    override fun <V : AnimationVector> vectorize(
        converter: TwoWayConverter<T, V>
    ): VectorizedAnimationSpec<V> {
        return VectorizedDelayedSpec(
            animation.vectorize(converter),
            repeatMode,
            startTimeNanos
        )
    }

    override fun equals(other: Any?): Boolean {
        // Only the star projection is checked, so specs with different T but equal properties
        // compare equal.
        if (other !is DelayedAnimationSpec<*>) return false
        return other.animation == animation &&
                other.repeatMode == repeatMode &&
                other.startTimeNanos == startTimeNanos
    }

    override fun hashCode(): Int {
        return (((animation.hashCode() * 31) + repeatMode.hashCode()) * 31) +
                startTimeNanos.hashCode()
    }
}
