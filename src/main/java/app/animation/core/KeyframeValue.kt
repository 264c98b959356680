/*
 * Holds one keyframe's float value and easing, with equality and hashing over both; because easing
 * is a var, changing it alters equality and the hash.
 */
package app.animation.core
import androidx.compose.animation.core.Easing

internal class KeyframeValue(val value: Float, var easing: Easing) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is KeyframeValue) {
            // Float.equals compares like boxed floats, so NaN equals NaN while 0.0f and -0.0f
            // differ.
            return (other.value.equals(value) && other.easing == easing)
        }
        return false
    }

    // The middle term is the fixed arc mode of 0
    override fun hashCode(): Int =
        (31 * value.hashCode() + 0.hashCode()) * 31 + easing.hashCode()
}
