/*
 * Day-separator row that holds the timestamp of the message above it.
 */
package com.ixleto.iot.application.profile.news

data class HeaderItem(val time: Long) : NewsItem() {
    override val type: Int = headerType
}
