/*
 * Base list item whose equality and hash code depend only on its runtime class and its type value.
 */
package com.gardaria.core.widgets

abstract class LiveListItem {

    abstract val type: Int

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LiveListItem

        return type == other.type
    }

    override fun hashCode(): Int {
        return type
    }
}
