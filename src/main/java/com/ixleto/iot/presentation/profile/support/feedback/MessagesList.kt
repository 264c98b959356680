/*
 * Gives the list of chat items its own inline type, empty by default.
 */
package com.ixleto.iot.presentation.profile.support.feedback

import com.ixleto.iot.application.profile.chat.ChatItem
import kotlin.jvm.JvmInline

@JvmInline
value class MessagesList(val value: List<ChatItem> = emptyList())
