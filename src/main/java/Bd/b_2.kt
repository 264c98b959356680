/*
 * Wraps another iterator and behaves in one of three ways fixed at construction: it skips a count,
 * it limits to a count, or it pairs each element with its index. The mutable field b is shared by
 * hasNext and next, so either call can consume it. In skip mode the skipping happens lazily on
 * whichever of the two is called first, and b then stays at 0, so later calls never skip again.
 */
package Bd

// a_2 == 0 skips the first b elements of c, a_2 == 1 yields at most b elements of c,
// otherwise every element of c is paired with its index.
class b_2 : Iterator<Any?> {

    val a_2: Int
    val c: Iterator<Any?>
    /**
     * In modes 0 and 1 this is the count still to skip or still to yield; in mode 2 it is the
     * index of the next element, starting at 0.
     */
    var b: Int = 0

    constructor(sequence: c_2) {
        this.a_2 = 0
        this.c = sequence.b.iterator()
        this.b = sequence.c
    }

    constructor(sequence: c_2, unused: Byte) {
        this.a_2 = 1
        this.b = sequence.c
        this.c = sequence.b.iterator()
    }

    constructor(c: Iterator<Any?>) {
        this.a_2 = 2
        this.c = c
    }

    override fun hasNext(): Boolean {
        when (this.a_2) {
            0 -> {
                var i = this.b
                // Each skipped element decrements b, so the skip runs once in total, even across
                // calls. Example: b=2 over five elements; the first hasNext skips two, leaving
                // b=0, and returns true.
                while (i > 0) {
                    if (!c.hasNext()) {
                        // The source ran out before the skip finished, so this returns false and b
                        // keeps the remaining count.
                        return c.hasNext()
                    }
                    c.next()
                    this.b = i - 1
                    i = this.b
                }
                return c.hasNext()
            }

            1 -> {
                return this.b > 0 && this.c.hasNext()
            }

            else -> return c.hasNext()
        }
    }

    override fun next(): Any? {
        val i: Int
        when (this.a_2) {
            0 -> {
                var i = this.b
                while (i > 0) {
                    if (!c.hasNext()) {
                        // Even when the source is exhausted mid-skip, the call still goes to
                        // c.next(), so the failure comes from the underlying iterator.
                        return c.next()
                    }
                    c.next()
                    this.b = i - 1
                    i = this.b
                }
                return c.next()
            }

            1 -> {
                // The count is decremented before reading, and c.hasNext is not checked here.
                if (this.b != 0) {
                    this.b--
                    return c.next()
                }
                throw NoSuchElementException()
            }

            else -> {
                i = this.b
                this.b = i + 1
                // i is negative only after the index has passed Int.MAX_VALUE; this check runs
                // before the element is read.
                if (i < 0) {
                    A.a.n0()
                }
                // Example: the third call returns IndexedValue(2, thirdElement).
                return IndexedValue(i, c.next())
            }
        }
    }
}
