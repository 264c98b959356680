package com.ixleto.iot.presentation.home

import com.gardaria.core.domain.content.ContentSection

internal class StoryCarouselTypeLambda(
    private val key: (ContentSection.ContentSectionItem) -> Any?,
    private val contentSectionItems: List<ContentSection.ContentSectionItem>,
) :
    (Int) -> Any? {
    /**
     * Same lookup as the key lambda, but the result may be null.
     */
    override fun invoke(i: Int): Any? {
        return key(contentSectionItems[i])
    }
}
