/*
 * Pairs a keyframe's vector value with its easing. Equality is the data-class default over both
 * fields, while the hash and text also fold in a fixed arc mode of 0.
 */
package app.animation.core
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Easing

internal data class VectorizedKeyframeInfo(val vectorValue: AnimationVector, val easing: Easing) {
    // The last term is the fixed arc mode of 0
    override fun hashCode(): Int =
        (vectorValue.hashCode() * 31 + easing.hashCode()) * 31 + 0.hashCode()

    override fun toString(): String =
        "VectorizedKeyframeSpecElementInfo(vectorValue=" + vectorValue + ", easing=" + easing + ", arcMode=ArcMode(value=0))"
}
