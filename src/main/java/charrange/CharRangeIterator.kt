/*
 * Yields chars from first toward last by step, and stops once last itself has been returned.
 */
package charrange

internal class CharRangeIterator(first: Char, last: Char, private val step: Int) : CharIterator() {
    private val last: Char = last
    private var hasMore: Boolean = if (step > 0) first.compareTo(last) <= 0 else first.compareTo(last) >= 0
    private var next: Int = if (hasMore) first.code else last.code

    override fun hasNext(): Boolean {
        return hasMore
    }

    override fun nextChar(): Char {
        val value: Int = next
        // Reaching last clears hasMore; an empty range starts at last with hasMore false, so its
        // first call throws.
        if (value == last.code) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
