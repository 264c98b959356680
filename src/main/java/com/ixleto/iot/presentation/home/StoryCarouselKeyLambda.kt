package com.ixleto.iot.presentation.home

import com.gardaria.core.domain.content.ContentSection

internal class StoryCarouselKeyLambda(
    private val key: (ContentSection.ContentSectionItem) -> Any,
    private val contentSectionItems: List<ContentSection.ContentSectionItem>,
) :
    (Int) -> Any {
    /**
     * Looks up the item at index and applies key, which must return non-null.
     */
    override fun invoke(index: Int): Any {
        return key(contentSectionItems[index])
    }
}
