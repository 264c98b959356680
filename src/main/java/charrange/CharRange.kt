/*
 * Defines a closed Char range whose emptiness, equality and hash treat every range with start past
 * endInclusive as the same empty value.
 */
package charrange

import charrange.a

class CharRange(override val start: Char, override
        val endInclusive: Char) : a(start, endInclusive), ClosedRange<Char> {
    companion object {
        init {
            CharRange(1.toChar(), 0.toChar())
        }
    }

    override fun equals(other: Any?): Boolean {
        val otherVar = other
        return otherVar is CharRange && (this.isEmpty() && otherVar.isEmpty() || (this.start == otherVar.start && this.endInclusive == otherVar.endInclusive))
    }

    override fun hashCode(): Int {
        // All empty ranges hash to -1, which matches equals; for example 'a'..'c' gives 31*97+99 =
        // 3106.
        return if (isEmpty()) -1 else 31 * this.start.code + this.endInclusive.code
    }

    override fun isEmpty(): Boolean {
        return this.start > this.endInclusive
    }

    override fun toString(): String {
        return this.start.toString() + ".." + this.endInclusive
    }
}
