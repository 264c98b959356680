/*
 * Gives every story carousel item a null content type; the Nothing? return type allows no other
 * value.
 */
package com.ixleto.iot.presentation.home

import com.gardaria.core.domain.content.ContentSection

internal object StoryCarouselContentTypeDefault : (ContentSection.ContentSectionItem) -> Nothing? {
    override fun invoke(contentSectionItem: ContentSection.ContentSectionItem): Nothing? {
        return null
    }
}
