/*
 * Describes a tween by duration, delay and easing, defaulting to 300, 0 and FastOutSlowInEasing.
 * It vectorizes to a VectorizedTweenSpec that ignores the converter.
 */
package app.animation.core

import app.qrcode.VectorizedTweenSpec

class TweenSpec<T>(
    val duration: Int = 300,
    val delay: Int = 0,
    val easing: Easing = FastOutSlowInEasing
) : FiniteAnimationSpec<T> {
    override fun <V : AnimationVector> vectorize(
        converter: TwoWayConverter<T, V>
    ): VectorizedFiniteAnimationSpec<V> = VectorizedTweenSpec(duration, delay, easing)

    override fun equals(other: Any?): Boolean {
        if (other !is TweenSpec<*>) return false
        return (other.duration == duration && other.delay == delay && other.easing == easing)
    }

    // This boils down to:
    //     ((((duration * 31) + easing.hashCode()) * 31) + delay
    override fun hashCode(): Int {
        // With duration 300, easing hash 7 and delay 0, this gives (9300 + 7) * 31 = 288517.
        return ((duration * 31 + easing.hashCode()) * 31) + delay
    }
}
