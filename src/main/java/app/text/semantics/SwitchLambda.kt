/*
 * Shared one-argument lambdas that cast their argument by kind, discard it and return Unit.
 */
package app.text.semantics

import input.ActionCode

import kotlin.jvm.internal.Lambda

class SwitchLambda(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    /**
     * A null or wrongly typed argument makes the cast throw.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> { (p1 as Number).toLong(); Unit }
        1 -> { p1 as List<*>; Unit }
        else -> { (p1 as ActionCode).value; Unit }
    }

    companion object {
        val LongConsumer = SwitchLambda(1, 0)
        val ListConsumer = SwitchLambda(1, 1)
        val KeyConsumer = SwitchLambda(1, 2)
    }
}
