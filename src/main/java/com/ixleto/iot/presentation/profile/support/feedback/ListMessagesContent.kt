/*
 * Renders one row of a chat list, chosen by the runtime type of the item at the given index. A
 * MessageItem becomes a ChatMessageItem built from the message's fields and the two callbacks. A
 * HeaderItem becomes a card showing its date. The list, callbacks and both date formats are fixed
 * at construction, and the instance is then invoked once per index.
 */
package com.ixleto.iot.presentation.profile.support.feedback

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.application.profile.chat.ChatItem
import com.ixleto.iot.application.profile.chat.HeaderItem
import com.ixleto.iot.application.profile.chat.MessageItem
import com.gardaria.core.data.model.Attachment
import com.gardaria.core.data.model.ChatSource
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import java.text.SimpleDateFormat

// Content of one chat list row: either a message or a date header.
class ListMessagesContent(
    private val chatItems: List<ChatItem>,
    private val onMessageClick: (Attachment?, Attachment?) -> Unit,
    private val onMessageAction: (Attachment?, Attachment?, Attachment?) -> Unit,
    private val dateFormat: SimpleDateFormat,
    private val headerDateFormat: SimpleDateFormat,
) {

    /**
     * Index must lie within chatItems, or the list lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Any other ChatItem subtype renders nothing, since this when has no else branch.
        when (val item = chatItems[index]) {
            is MessageItem -> {
                // Null attachments become an empty list and null text an empty title. The unread
                // icon is asked for with a flag that is true whenever the source is not SUPPORT,
                // and stays null when getIcon returns null.
                ChatMessageItem(
                    attachmentsList = AttachmentsList(item.msg.attachments ?: emptyList()),
                    source = item.msg.source,
                    flowList = FlowMap(item.msg.flowsMap),
                    title = item.msg.text.orEmpty(),
                    date = dateFormat.format(item.msg.timestamp),
                    icon = item.msg.unread.getIcon(item.msg.source != ChatSource.SUPPORT)
                        ?.let { painterResource(it) },
                    onMessageClick = onMessageClick,
                    onMessageAction = onMessageAction
                )
            }

            is HeaderItem -> Card(
                colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
            ) {
                // Headers use headerDateFormat, kept separate from the message time format.
                Text(text = headerDateFormat.format(item.date))
            }
        }
    }
}
