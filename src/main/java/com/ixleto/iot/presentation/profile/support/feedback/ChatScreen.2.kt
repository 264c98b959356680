/*
 * Builds fixed sample data and passes it to the chat composables: a message list with date
 * headers, one user message, one support message and a footer with two chosen files. Lists and
 * maps are wrapped in the MessagesList, AttachmentsList, FlowMap and AttachmentFileItemsList types
 * these components take. No real callbacks are wired, so nothing here holds state or depends on
 * call order.
 */
package com.ixleto.iot.presentation.profile.support.feedback

import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.chat.HeaderItem
import com.ixleto.iot.application.profile.chat.MessageItem
import com.gardaria.core.data.model.Attachment
import com.gardaria.core.data.model.AttachmentFileItem
import com.gardaria.core.data.model.ChatMessage
import com.gardaria.core.data.model.ChatSource
import com.gardaria.core.data.model.HttpProgress
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * HeaderItem and MessageItem share one flat list, with each header placed ahead of the messages
 * that follow it.
 */
@Composable
fun renderMessagesList() {
    // Only the second message has attachments and upload progress. Its progress map has a key only
    // for "Image", which matches that attachment's first argument, so "File" has no progress
    // entry.
    ListMessages(
        modifier = Modifier
            .fillMaxSize(),
        items = MessagesList(
            listOf(
                HeaderItem(
                    date = 12312312312,
                ),
                MessageItem(
                    message = ChatMessage(
                        source = ChatSource.SUPPORT,
                        isAdmin = false,
                        content = "Проверка сообщения от SUPPORT",
                        date = 12312312312,
                    )
                ),
                MessageItem(
                    message = ChatMessage(
                        source = ChatSource.USER,
                        isAdmin = true,
                        content = "Проверка сообщения от USER",
                        date = 12312312314,
                        attachments = listOf(
                            Attachment("Image", "image", 1034, false, null, null, null, null),
                            Attachment("File", "file", 134034, false, null, null, null, null),
                        ),
                        uploadProgress = mapOf("Image" to MutableStateFlow(value = HttpProgress(progress = 0.2f))),
                    )
                ),
                HeaderItem(
                    date = 312332314312
                ),
                MessageItem(
                    message = ChatMessage(
                        source = ChatSource.SUPPORT,
                        isAdmin = false,
                        content = "Проверка сообщения от SUPPORT",
                        date = 12312314312,
                    )
                ),
            )
        ),
        timeFormat = "HH:mm",
        dateFormat = "d MMM",
    )
}

/**
 * Shows one user message with two attachments, where only "Image" has a progress flow, starting
 * from a default HttpProgress().
 */
@Composable
private fun renderUserMessage() {
    // getIcon returns a nullable resource id, and the ?.let turns a null id into a null avatar
    // instead of calling painterResource.
    ChatMessageItem(
        attachments = AttachmentsList(
            listOf(
                Attachment("Image", "image", 1034, false, null, null, null, null),
                Attachment("File", "file", 134034, false, null, null, null, null),
            )
        ),
        source = ChatSource.USER,
        uploadProgress = FlowMap(mapOf("Image" to MutableStateFlow(value = HttpProgress()))),
        content = "Проверка сообщения от User",
        time = "14:41",
        avatar = getIcon(hasUnreadMessages = false, isAdmin = true)
            ?.let { iconRes -> painterResource(id = iconRes) },
    )
}

/**
 * Shows a support message with no attachments, using the wrappers' default empty values.
 */
@Composable
private fun renderSupportMessageWithIcon() {
    // The avatar lookup is the same as for the user message except that isAdmin is false.
    ChatMessageItem(
        attachments = AttachmentsList(),
        source = ChatSource.SUPPORT,
        uploadProgress = FlowMap(),
        content = "Проверка сообщения от SUPPORT",
        time = "14:48",
        avatar = getIcon(hasUnreadMessages = false, isAdmin = false)
            ?.let { iconRes -> painterResource(id = iconRes) },
    )
}

/**
 * Shows a footer with two chosen files: "Image" carries a decoded bitmap preview, "File" has none,
 * and neither has a size.
 */
@Composable
private fun renderFooter() {
    // LocalContext is a composition local, so it is read here inside the composable to supply the
    // Resources that BitmapFactory.decodeResource needs.
    val context = LocalContext.current
    // Empty content and no-op callbacks keep the footer static, so nothing happens on typing,
    // sending or adding attachments.
    FooterItem(
        attachmentsMaxFileSize = AttachmentFileItemsList(
            listOf(
                AttachmentFileItem(
                    fileName = "Image",
                    fileSize = null,
                    preview = BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.background_warning_element,
                    ),
                ),
                AttachmentFileItem(
                    fileName = "File",
                    fileSize = null,
                ),
            ),
        ),
        newMessageContent = "",
        onContentChanged = {},
        onNewAttachmentItem = {},
        onSendMessage = {},
        onAddAttachmentClick = {},
    )
}
