/*
 * List row wrapping one news message, tagged with the news view type.
 */
package com.ixleto.iot.application.profile.news

import com.gardaria.core.data.model.NewsMessage

data class NewsContentItem(val data: NewsMessage) : NewsItem() {
    override val type: Int = newsType
}
