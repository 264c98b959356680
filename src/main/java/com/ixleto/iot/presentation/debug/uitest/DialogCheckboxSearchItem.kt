package com.ixleto.iot.presentation.debug.uitest

import K0.v_2
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gardaria.core.widgets.layouts.ListItemPd

/**
 * Item content for the search-filtered checkbox list. Rows whose item does not
 * contain [searchText] (ignoring case) are skipped; clicking a row forwards its
 * index to [onToggle].
 */
class DialogCheckboxSearchItem(
    @JvmField val items: List<*>,
    @JvmField val searchText: MutableState<String>,
    @JvmField val onToggle: (Int) -> Unit,
    @JvmField val selected: v_2,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        idx: Int,
    ) {
        // A non-String item throws ClassCastException here, before any filtering.
        val item = items[idx] as String
        // An empty search text matches every item, so every row is shown.
        if (!item.contains(searchText.value, ignoreCase = true)) return
        // Only a changed index refreshes the remembered click handler.
        val toggle =
            remember(idx) {
                { onToggle(idx) }
            }
        ListItemPd(
            modifier = Modifier.clickable(onClick = toggle).padding(horizontal = 10.dp),
            shape = d0.i_2.g,
        ) {
            // The checkbox and the row both call onToggle with the same index, so either tap
            // toggles that item.
            Checkbox(checked = selected.contains(idx), onCheckedChange = { onToggle(idx) })
            Text(text = item)
        }
        // The divider is emitted only for rows that pass the filter.
        HorizontalDivider(Modifier.padding(horizontal = 10.dp))
    }
}
