/*
 * Turns a stored source into a Flow, with mode choosing how collect works. Mode 0 collects another
 * flow through a mode-0 MappingCollector. Mode 1 emits the source once. Mode 2 runs a suspend
 * block against a wrapping collector. Any other mode hands a block to a start routine. The
 * secondary constructor defaults to mode 2.
 */
package app.coroutine

import Fd.G0_2
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CollectorFlow(
    private val source: Any?,
    private val mode: Int,
) : Flow<Any?> {

    constructor(block: suspend (Any?) -> Any?) : this(block, 2)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                (source as Id.u).collect(MappingCollector(collector, 0))
            }
            1 -> {
                collector.emit(source)
            }
            2 -> {
                val safeCollector = Jd.u(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    val block = (source as suspend (Jd.u) -> Any?)
                    block.invoke(safeCollector)
                } finally {
                    // This runs even when the block throws, so the wrapper is released on every
                    // exit path.
                    safeCollector.releaseIntercepted()
                }
            }
            else -> {
                val block = CoroutineBlock((source as Id.o_2), collector, null, 6)

                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    val applyContext = G0_2(continuation.context, continuation, 1)
                    vd.b_2.T(applyContext, true, applyContext, block)
                }
            }
        }
    }
}
