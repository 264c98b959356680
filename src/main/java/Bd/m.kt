package Bd

// a selects the source in b: 0 a sequence, 1 an array, otherwise the array of an fd.m, iterated with indices.
class m : Iterable<Any?> {

    val a: Int
    val b: Any

    constructor(source: Any, mode: Int) {
        this.a = mode
        this.b = source
    }

    override fun iterator(): Iterator<Any?> {
        // Modes 0 and 1 yield plain elements. Any other mode wraps each element in an IndexedValue
        // through b_2.
        val iterator = when (this.a) {
            0 -> (this.b as Sequence<Any?>).iterator()
            1 -> (this.b as Array<Any?>).iterator()
            else -> b_2(((this.b as fd.m).b as Array<Any?>).iterator())
        }

        return iterator
    }
}
