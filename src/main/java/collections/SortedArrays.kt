/*
 * Holds shared empty arrays, binary search over the sorted prefix of int and long arrays, and
 * helpers that throw argument, index and missing-element exceptions.
 */
package collections

val EMPTY_OBJECTS: Array<Any?> = emptyArray()

val EMPTY_INTS = IntArray(0)

val EMPTY_LONGS = LongArray(0)

fun binarySearchInts(toIndex: Int, array: IntArray, key: Int): Int {
    var left = 0
    var right = toIndex - 1
    while (left <= right) {
        // ushr 1 halves the sum as unsigned, so a left plus right past Int.MAX_VALUE still gives
        // the correct middle.
        val middle = (left + right) ushr 1
        val item = array[middle]
        when {
            item < key -> left = middle + 1
            item > key -> right = middle - 1
            else -> return middle
        }
    }
    // When the key is not found, the result is the inverted insertion point: key 5 in [1, 3, 7]
    // ends with left 2 and returns -3.
    return left.inv()
}

/**
 * Same search for longs, with array and toIndex in swapped order compared with binarySearchInts.
 */
fun binarySearchLongs(array: LongArray, toIndex: Int, key: Long): Int {
    var left = 0
    var right = toIndex - 1
    while (left <= right) {
        val middle = (left + right) ushr 1
        val item = array[middle]
        when {
            item < key -> left = middle + 1
            item > key -> right = middle - 1
            else -> return middle
        }
    }
    return left.inv()
}

fun throwIllegalArgument(message: String): Nothing {
    throw IllegalArgumentException(message)
}

fun throwIndexOutOfBounds(message: String): Nothing {
    throw IndexOutOfBoundsException(message)
}

fun throwNoSuchElement(message: String): Nothing {
    throw NoSuchElementException(message)
}
