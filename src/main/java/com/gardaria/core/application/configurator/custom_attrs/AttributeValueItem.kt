/*
 * A row for one selectable attribute value: its localized title and image, plus the attribute and
 * value names used to record a choice.
 */
package com.gardaria.core.application.configurator.custom_attrs

import com.gardaria.core.data.model.NetworkImageSource

data class AttributeValueItem(
    val title: String?,
    val image: NetworkImageSource?,
    val attrName: String,
    val attrValue: String
): CustomAttributeItem()
