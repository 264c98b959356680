/*
 * Base for custom attribute list rows whose equality and hash depend only on runtime class and
 * type, so same-class items with equal type match whatever other fields they hold.
 */
package com.gardaria.core.ui.configurator.customattrs

import com.gardaria.core.widgets.LiveListItem

abstract class CustomAttributeItem(): LiveListItem()  {

    companion object {
        const val headerType = 0
        const val valueType = 5
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CustomAttributeItem
        return type == other.type
    }
    override fun hashCode(): Int = type

}
