/*
 * Suspending callable that calls W.f_2.e with start 0, end floatValue, animatable as animationSpec
 * and a block that captures startRef and the caller's scope.
 */
package app.compose.lambdas

// Animates from 0 to floatValue; kind picks the per-frame callback bound to startRef and the scope
class AnimateValueCoroutine(
    val floatValue: Float,
    val animatable: W.l_2,
    val startRef: kotlin.jvm.internal.D_2,
    val kind: Int,
) : suspend (Z.m0_2) -> Unit {

    override suspend fun invoke(scope: Z.m0_2) {
        // Kind only picks the block: 0 builds AnimationBlockLambda with selector 2, and every
        // other kind builds M1.m with selector 7.
        when (kind) {
            0 -> {
                W.f_2.e(
                    0.0F,
                    floatValue,
                    animationSpec = animatable,
                    block = AnimationBlockLambda(2, startRef, scope),
                )
            }
            else -> {
                W.f_2.e(
                    0.0F,
                    floatValue,
                    animationSpec = animatable,
                    block = M1.m(7, startRef, scope),
                )
            }
        }
    }
}
