/*
 * Each call draws the row for one index: the item text in a padded list item followed by a
 * divider. A click reports the index through onSelect and then sets showDialog to false, so
 * picking an item also closes the dialog.
 */
package com.ixleto.iot.presentation.debug.uitest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gardaria.core.widgets.layouts.ListItemPd

/**
 * Item content for the search-filtered select list. Rows whose item does not
 * contain [searchText] (ignoring case) are skipped; clicking a row selects it.
 */
class DialogSelectSearchItem(
    @JvmField val items: List<*>,
    @JvmField val onSelect: (Int) -> Unit,
    @JvmField val showDialog: MutableState<Boolean>,
    @JvmField val searchText: MutableState<String>,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        idx: Int,
    ) {
        // Every item must be a String; any other type throws ClassCastException here.
        val item = items[idx] as String
        // An empty search text matches every item; a skipped row emits nothing, not even its
        // divider.
        if (!item.contains(searchText.value, ignoreCase = true)) return
        // Keyed on all three captured values, so the click handler is rebuilt whenever onSelect,
        // idx or showDialog changes.
        val pick =
            remember(onSelect, idx, showDialog) {
                {
                    onSelect(idx)
                    showDialog.value = false
                }
            }
        ListItemPd(
            modifier = Modifier.clickable(onClick = pick).padding(horizontal = 10.dp),
        ) {
            Text(text = item)
        }
        HorizontalDivider(Modifier.padding(horizontal = 10.dp))
    }
}
