/*
 * Chat row for a day divider, holding a message's timestamp.
 */
package com.ixleto.iot.application.profile.chat

data class HeaderItem(val time: Long) : ChatItem()
