/*
 * Builds a vectorized keyframes spec from a float keyframes configuration. Each keyframe value is
 * converted to a vector and kept with its easing under its timestamp. Timestamps 0 and the
 * duration are added when missing, and the sorted list goes to VectorizedKeyframes with linear
 * easing.
 */
package app.animation.core

import androidx.collection.MutableIntList
import androidx.collection.MutableIntObjectMap

internal class VectorizedKeyframesSpec(
    val config: KeyframesSpecConfig
) : FiniteAnimationSpec<Float> {

    override fun <V : AnimationVector> vectorize(
        converter: TwoWayConverter<Float, V>
    ): VectorizedFiniteAnimationSpec<V> {
        // The two extra slots leave room for the start and end timestamps that may be added below.
        val keys = MutableIntList(config.keyframes.size + 2)
        val keyframesInfo = MutableIntObjectMap<VectorizedKeyframeInfo>(
            config.keyframes.size
        )
        config.keyframes.forEach { key, value ->
            keys.add(key)
            keyframesInfo[key] = VectorizedKeyframeInfo(
                converter.convertToVector(value.value),
                value.easing
            )
        }
        // Ensure timestamps for the start and the end exist
        if (!config.keyframes.contains(0)) {
            // Boundary timestamps added here have no entry in keyframesInfo.
            keys.add(0, 0)
        }
        if (!config.keyframes.contains(config.durationMillis)) {
            keys.add(config.durationMillis)
        }

        // Sorting makes the timestamps ascending, whatever order the map iteration produced.
        keys.sort()
        return VectorizedKeyframes(
            keys,
            keyframesInfo,
            config.durationMillis,
            LinearEasing
        )
    }
}
