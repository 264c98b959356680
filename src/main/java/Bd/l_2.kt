package Bd

// a selects the source in b: 0 a sequence builder block, 1 an iterator, 2 a char sequence,
// 3 a byte array, otherwise an iterable.
class l_2 : Sequence<Any?> {

    val b: Any
    val a: Int

    constructor(source: Any, mode: Int) {
        this.a = mode
        this.b = source
    }

    constructor(block: suspend SequenceScope<Any?>.() -> Unit) {
        this.a = 0
        this.b = block
    }

    override fun iterator(): Iterator<Any?> {
        return when (this.a) {
            // Each call builds a fresh iterator that runs the block from the start.
            0 -> kotlin.sequences.iterator(this.b as suspend SequenceScope<Any?>.() -> Unit)
            // Every call returns the same stored iterator, so a second iteration continues where
            // the first stopped.
            1 -> (this.b as Iterator<Any?>)
            2 -> (this.b as CharSequence).iterator()
            3 -> (this.b as ByteArray).iterator()
            else -> (this.b as Iterable<Any?>).iterator()
        }
    }
}
