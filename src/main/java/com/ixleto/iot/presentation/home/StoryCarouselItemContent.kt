/*
 * Renders one story tile for a list position, with an image url and a remembered click action
 * wrapping the shared callback.
 */
package com.ixleto.iot.presentation.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.callbacks.ContentItemClickAction
import com.gardaria.core.data.model.localize
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.domain.content.ContentSection
import f0.c_2

internal class StoryCarouselItemContent(
    private val contentSectionItems: List<ContentSection.ContentSectionItem>,
    private val onClick: (ContentSection.ContentSectionItem) -> Unit,
) {

    @Composable
    operator fun invoke(scope: c_2, index: Int) {
        val item = contentSectionItems[index]

        // Any null along the chain yields an empty url instead of throwing.
        val imageUrl = item.image?.localize()?.getImageUrl(0.3) ?: ""

        // The local onClick shadows the property, so this. is needed; the action is reused until
        // the callback or item changes.
        val onClick = remember(this.onClick, item) {
            ContentItemClickAction(this.onClick, item)
        }
        StoryTile(
            imageUrl = imageUrl,
            onClick = onClick,
        )
    }
}
