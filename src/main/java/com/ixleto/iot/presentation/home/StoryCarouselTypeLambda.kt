/*
 * Turns an item content-type function into an index-only one by applying contentType to
 * contentSectionItems[index]; out-of-range indices throw.
 */
package com.ixleto.iot.presentation.home

import com.gardaria.core.domain.content.ContentSection

internal class StoryCarouselTypeLambda(
    private val contentType: (ContentSection.ContentSectionItem) -> Any?,
    private val contentSectionItems: List<ContentSection.ContentSectionItem>,
) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(contentSectionItems[index])
    }
}
