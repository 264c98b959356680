/*
 * Base type of news list rows. Each row reports a view-type code, 0 for a header or 1 for news.
 * Base equality compares only the class and that code.
 */
package com.ixleto.iot.application.profile.news

abstract class NewsItem {

    abstract val type: Int

    companion object {
        const val headerType = 0
        const val newsType = 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return type == (other as NewsItem).type
    }

    override fun hashCode(): Int {
        return type
    }
}
