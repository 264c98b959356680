/*
 * Common parent of the chat list rows, such as MessageItem and HeaderItem.
 */
package com.ixleto.iot.application.profile.chat

sealed class ChatItem
