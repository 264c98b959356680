/*
 * A header row with an attribute's localized title, placed before that attribute's value rows.
 */
package com.gardaria.core.application.configurator.custom_attrs

data class HeaderItem(val title: String): CustomAttributeItem()
