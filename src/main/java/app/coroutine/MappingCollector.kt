/*
 * Checks or converts each value before passing it downstream, with mode choosing the rule. Mode 0
 * unwraps a state or throws. Modes 1 to 3 emit only when there is a result. Any other mode casts
 * the value and forwards it. Modes 2 and 3 build a two-dimension size and use a fallback dimension
 * for any side that is not usable.
 */
package app.coroutine

import A2.U_2
import A2.d_2
import A2.g0_2
import A2.o0_2
import A2.p0_2
import com.gardaria.core.domain.device.map.FurnituresByCategoryResult
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val state = value as o0_2
                // A g0_2 state carries a throwable in b, which is thrown so that collection fails
                // with it.
                if (state is g0_2) {
                    throw (state.b)
                }
                // Only a d_2 state reaches the emit. U_2 and p0_2 raise the bug message, and any
                // other state raises the Fd.x error.
                if (state !is d_2) {
                    if (state is U_2 || state is p0_2) {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }

                    throw Fd.x(0)
                }

                downstream.emit(state.b)
            }
            1 -> {
                // Nulls are dropped, so the downstream collector never receives null in this mode.
                if (value != null) {
                    downstream.emit(value)
                }
            }
            2 -> {
                val packedSize = (value as S0.e_2).a
                var size: r4.g_2? = null
                // Both halves hold a NaN float: the size is unspecified.
                if (packedSize == 9205357640488583168L) {
                    size = r4.g_2.c
                } else if (S0.e_2.d(packedSize) >= 0.5 && S0.e_2.b(packedSize) >= 0.5) {
                    val width = S0.e_2.d(packedSize)
                    val widthDimension: p0.c_2 = if (!width.isInfinite() && !width.isNaN()) {
                        r4.a(vd.b_2.Q(S0.e_2.d(packedSize)))
                    } else {
                        r4.b_2.c
                    }
                    val height = S0.e_2.b(packedSize)
                    val heightDimension: p0.c_2 = if (!height.isInfinite() && !height.isNaN()) {
                        r4.a(vd.b_2.Q(S0.e_2.b(packedSize)))
                    } else {
                        r4.b_2.c
                    }
                    size = r4.g_2(widthDimension, heightDimension)
                }

                if (size != null) {
                    downstream.emit(size)
                }
            }
            3 -> {
                val a3 = (value as I1.a).a
                var size: r4.g_2? = null
                // When I1.a.k holds, no size is built and nothing is emitted.
                if (!I1.a.k(a3)) {
                    val widthDimension: p0.c_2 = if (I1.a.d(a3)) {
                        r4.a(I1.a.h(a3))
                    } else {
                        r4.b_2.c
                    }
                    val heightDimension: p0.c_2 = if (I1.a.c(a3)) {
                        r4.a(I1.a.g(a3))
                    } else {
                        r4.b_2.c
                    }
                    size = r4.g_2(widthDimension, heightDimension)
                }

                if (size != null) {
                    downstream.emit(size)
                }
            }
            else -> {
                downstream.emit(value as FurnituresByCategoryResult)
            }
        }
    }
}
