/*
 * Stores a coroutine context as a chain that leans left, where each node adds one element on top
 * of the context to its left. Lookups and removals walk the chain leftward, and fold visits the
 * leftmost element first. Two chains are equal when they hold the same number of elements and each
 * element of one is found by key in the other, whatever their order.
 */
package app.coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

class ChainedContext(
    private val element: CoroutineContext.Element,
    private val left: CoroutineContext
) :
    CoroutineContext, Serializable {
    /**
     * Folds the left part first, so elements are combined from the innermost one outward; for a
     * chain built from A then B, the order is A then B.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R
    {
        return operation(left.fold(initial, operation), element)
    }

    /**
     * Walks left in a loop rather than by recursion, and the newest element wins when keys repeat.
     */
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let {
                return it
            }
            var next = cur.left
            if (next is ChainedContext)
            {
                cur = next
            }
            else
            return next[key]
        }
    }

    /**
     * Returns this when nothing was removed, and collapses to the bare element when the rest
     * becomes empty, so no node wraps an empty context.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext
    {
        element[key]?.let {
            return left
        }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> ChainedContext(element, newLeft)
        }
    }

    /**
     * Starts at 2 because the innermost left part is counted as one element in addition to this
     * node's own element.
     */
    private fun size(): Int {
        var cur = this
        var size = 2
        while (true) {
            val next = cur.left
            if (next is ChainedContext)
            {
                cur = next
                size++
            }
            else
            return  size
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean = this[element.key] == element

    /**
     * Treats the innermost left part as a single element, which the cast assumes.
     */
    private fun containsAll(context: ChainedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is ChainedContext) cur = next
            else return this.contains(next as CoroutineContext.Element)
        }
    }

    override fun equals(other: Any?): Boolean
    {
        return this === other || other is ChainedContext && other.size() == size() && other.containsAll(this)
    }

    override fun hashCode(): Int {
        return left.hashCode() + element.hashCode()
    }

    override fun toString(): String
    {
        return "[" + fold("") { acc, element: CoroutineContext.Element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
    }

}
