/*
 * Draws one row of a lazy attribute list, picked by index from a fixed item list. A header item
 * becomes an attribute header. A value item becomes a padded row followed by a divider. The row
 * counts as selected when the shared state map holds that item's value under its attribute name,
 * and a click goes straight to the view model's selectItem.
 */
package com.ixleto.iot.presentation.configurator

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixleto.iot.presentation.configurator.customattrs.AttributeHeader
import com.ixleto.iot.presentation.configurator.customattrs.AttributeItem
import com.gardaria.core.application.configurator.custom_attrs.AttributeValueItem
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.application.configurator.custom_attrs.CustomAttributeItem
import com.gardaria.core.application.configurator.custom_attrs.HeaderItem

class ConfigCustomItemContent(
    private val items: List<CustomAttributeItem>,
    private val model: ConfigCustomViewModel,
    private val state: MutableState<Map<String, String>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside 0 until items.size throws IndexOutOfBoundsException, so the caller must
        // pass indexes from this same list.
        when (val item = items[index]) {
            is HeaderItem -> AttributeHeader(item)
            is AttributeValueItem -> {
                val modifier = Modifier
                    .padding(4.dp)
                AttributeItem(
                    modifier = modifier,
                    item = item,
                    selected = state.value[item.attrName] == item.attrValue,
                    onClick = remember(model) { model::selectItem },
                )
                HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
            }
        }
    }
}
