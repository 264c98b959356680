/*
 * A list header row that carries a title and reports the header type code.
 */
package com.gardaria.core.ui.configurator.customattrs

class HeaderItem(val title: String)  : CustomAttributeItem() {
    override val type get() = CustomAttributeItem.headerType
}
