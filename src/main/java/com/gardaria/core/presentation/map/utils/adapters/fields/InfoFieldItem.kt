/*
 * Base list item for info fields. Subclasses report one of the companion's codes as their type.
 */
package com.gardaria.core.presentation.map.utils.adapters.fields

import com.gardaria.core.widgets.LiveListItem

/**
 * Элемент для отображения инфо-поля
 */
abstract class InfoFieldItem : LiveListItem() {

    companion object {
        /**
         * разные типы инфо-полей
         **/
        const val typeStatic = 1
        const val typeDynamic = 2
        const val typeImage = 3
        const val typeCharge = 4
        const val typeScales = 5
    }
}
