/*
 * Draws one entry of the landscape chip row. The lazy list calls invoke with an index, the entry
 * at that index is looked up, and a FilledChip is drawn that is marked selected when the entry's
 * key matches keyToSelect. The chip's click action is built once per view model and entry, and
 * recompositions reuse it.
 */
package com.ixleto.iot.presentation.home

import Da.ActionDispatcher
import M0.Modifier
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixleto.iot.application.home.HomeViewModel
import f0.LazyItemScope

/**
 * Content of one filter chip in the landscape home screen; entries with an empty key show nothing.
 */
class LandscapeChipItemContent(
    private val payloadEntries: List<Map.Entry<String, *>>,
    private val keyToSelect: String,
    private val chipSizes: HomeContentSize.HomeContentCurrentSizes,
    private val homeViewModel: HomeViewModel,
) : @Composable LazyItemScope.(Int) -> Unit {
    override
    @Composable
    fun invoke(
        @Suppress("UNUSED_PARAMETER") itemScope: LazyItemScope,
        index: Int,
    ) {
        // Indexing throws if the list reports more items than payloadEntries holds, so the caller
        // must register exactly payloadEntries.size items.
        val item = payloadEntries[index]
        val exists = item.key.isNotEmpty()
        if (exists) {
            val key = item.key
            // This is an exact string comparison, so every entry whose key equals keyToSelect
            // shows as selected.
            val contains = keyToSelect == item.key
            val filterChipsLargeHeight = chipSizes.chipsHeight
            val chipModifier = Modifier.height(filterChipsLargeHeight)
            // The dispatcher is rebuilt only when homeViewModel or the entry changes.
            val action = remember(homeViewModel, item) {
                ActionDispatcher(6, homeViewModel, item)
            }
            FilledChip(contains, key, chipModifier, action)
        }
    }
}
