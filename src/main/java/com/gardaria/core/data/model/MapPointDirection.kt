package com.gardaria.core.data.model

/**
 * Compass direction of a map point, encoded from 0 (e) to 7 (ne).
 */
enum class MapPointDirection(val value: Int) {
    e(0),
    se(1),
    s(2),
    sw(3),
    w(4),
    nw(5),
    n(6),
    ne(7),
    ;

    companion object {
        /**
         * Throws NoSuchElementException for values outside 0..7.
         */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}
