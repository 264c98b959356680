/*
 * One selectable value row of a custom attribute list, with view type code 5.
 */
package com.gardaria.core.ui.configurator.customattrs

class AttributeValueItem(
    val title: String?,
    val image: Map<String, String>?,
    val attrName: String,
    val attrValue: String
) : CustomAttributeItem() {
    override val type: Int = 5
}
