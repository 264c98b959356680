/*
 * A lazy sequence over b that either drops or takes c elements, depending on a. Iteration
 * delegates to b_2 in the matching mode. b(i) and a(i) fold a further drop or take into a single
 * new wrapper over the original b where the counts allow, rather than stacking wrappers on this
 * one.
 */
package Bd

// a == 0 drops the first c elements of b; otherwise it takes at most c elements of b.
class c_2 : Sequence<Any?>, d_2<Any?> {
    val a: Int
    val c: Int
    val b: Sequence<Any?>

    override fun iterator(): Iterator<Any?> {
        return when (this.a) {
            // Mode 0 uses the skipping constructor of b_2, and other modes use the Byte overload;
            // the literal 0 only selects that overload.
            0 -> b_2(this)
            else -> b_2(this, 0)
        }
    }

    constructor(sequence: Sequence<Any?>, count: Int, mode: Int) {
        this.a = mode
        this.b = sequence
        this.c = count
        // The check runs after the fields are set, and a negative count throws
        // IllegalArgumentException.
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun b(i: Int): Sequence<Any?> {
        return when (this.a) {
            0 -> {
                // Drops add up. Example: c=3 and i=2 give c_2(b, 5, 0). If the sum overflows to a
                // negative value, this instance is wrapped instead.
                val i2 = this.c + i
                if (i2 < 0) {
                    return c_2(this, i, 0)
                }
                return c_2(this.b, i2, 0)
            }

            else -> {
                // Dropping at least the taken count leaves nothing. Example: c=3 and i=5 give an
                // empty sequence.
                if (i >= this.c) {
                    return emptySequence()
                }
                return n_2(this.b, i, this.c)
            }
        }
    }

    override fun a(i: Int): Sequence<Any?> {
        return when (this.a) {
            0 -> {
                val i2 = this.c + i
                if (i2 < 0) {
                    return c_2(this, i, 1)
                }
                // Hands the source, the current drop count and drop count plus i to n_2.
                return n_2(this.b, this.c, i2)
            }

            else -> {
                // A smaller take replaces this one; a take of c or more returns this unchanged.
                if (i < this.c) {
                    return c_2(this.b, i, 1)
                }
                return this
            }
        }
    }
}
