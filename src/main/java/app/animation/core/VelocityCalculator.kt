/*
 * Computes the velocity vector of a duration-based animation at a given time by asking the
 * animation for each component's velocity from its initial velocity. The result vector is created
 * from the initial value on the first call and reused on later calls.
 */
package app.animation.core

internal class VelocityCalculator(private val animation: DurationBasedAnimationState) {
    private lateinit var valueVector: AnimationVector
    private lateinit var velocityVector: AnimationVector
    private lateinit var targetVector: AnimationVector
    private val durationScale: Float = animation.durationScale()
    operator fun get(
        durationNanos: Long,
        initialValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        // Because this vector is built once, every call overwrites and returns the same instance,
        // so a caller that keeps a result must copy it first.
        if (!::velocityVector.isInitialized) {
            velocityVector = initialValue.newVector()
        }
        // The component count is fixed by the initialValue of the first call.
        for (i in 0 until velocityVector.getSize()) {
            velocityVector[i] = animation.velocityFromNanos(
                initialVelocity[i],
                durationNanos
            )
        }
        return velocityVector
    }
}
