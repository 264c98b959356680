/*
 * Chat row that wraps one ChatMessage for display in the list.
 */
package com.ixleto.iot.application.profile.chat

import com.gardaria.core.data.model.ChatMessage

data class MessageItem(val msg: ChatMessage) : ChatItem()
