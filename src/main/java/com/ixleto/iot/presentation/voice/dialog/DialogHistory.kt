/*
 * Shows a voice dialog's event history as a chat-style list of cards. VoiceDialogHistory puts a
 * back button above VoiceDialogHistoryList. The list reads two display flags from the app data
 * store and walks the events newest first into a reversed LazyColumn. It inserts a divider
 * wherever the dialog id changes and picks a card per event type. Request cards are end-aligned
 * and carry a phone or watch icon, response cards are start-aligned, and both are built on
 * MessageCard.
 */
package com.ixleto.iot.presentation.voice.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.domain.voice.control.VoiceSseEvent
import com.gardaria.core.ext.LocalAppDataStore
import java.util.Locale

@Composable
private fun DialogIdDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(8.dp),
    )
}

/**
 * The card is 70% of the width and is placed inside a full-width Box by alignment. Optional
 * content is drawn before the text in the row. The text's weight with fill = false lets it shrink
 * so the content keeps its room, without stretching a short message. The timestamp line appears
 * only when timestamp is non-null. It is read as milliseconds and printed as seconds with three
 * decimals, so 1534 becomes "+ 1.534 s". Locale.US keeps the decimal separator a dot.
 */
@Composable
private fun MessageCard(
    text: String,
    textColor: Color,
    bgColor: Color,
    alignment: Alignment,
    padding: PaddingValues,
    timestamp: Long? = null,
    content: (@Composable () -> Unit)? = null,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding),
        contentAlignment = alignment,
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(0.7f),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = bgColor),
        ) {
            Row(modifier = Modifier.padding(8.dp)) {
                content?.invoke()
                Text(
                    text = text,
                    modifier = Modifier.weight(1f, fill = false),
                    color = textColor
                )
            }
            timestamp?.also {
                Text(
                    text = "+ " + String.format(
                        Locale.US,
                        "%.3f",
                        it / 1000.0
                    ) + " s",
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(top = 4.dp, end = 8.dp, bottom = 4.dp)
                )
            }
        }
    }
}

/**
 * The card is end-aligned on the background colors. fromApp chooses the phone icon, and otherwise
 * the watch icon is shown.
 */
@Composable
private fun MessageRequestCard(
    text: String,
    fromApp: Boolean,
    timestamp: Long? = null,
) {
    val bgColor = MaterialTheme.colorScheme.background
    val textColor = MaterialTheme.colorScheme.onBackground
    MessageCard(
        text = text,
        textColor = textColor,
        bgColor = bgColor,
        alignment = Alignment.CenterEnd,
        padding = PaddingValues(8.dp),
        timestamp = timestamp,
        content = {
            if (fromApp) Icon(painter = painterResource(R.drawable.baseline_phone_android_24), contentDescription = null)
            else Icon(painter = painterResource(R.drawable.icon_watch), contentDescription = null)
        },
    )
}

/**
 * The card is start-aligned on the secondary container colors, and extra becomes the leading
 * content drawn before the text.
 */
@Composable
private fun MessageResponseCard(
    text: String,
    timestamp: Long? = null,
    extra: (@Composable () -> Unit)? = null,
) {
    val bgColor = MaterialTheme.colorScheme.secondaryContainer
    val textColor = MaterialTheme.colorScheme.onSecondaryContainer
    MessageCard(
        text = text,
        textColor = textColor,
        bgColor = bgColor,
        alignment = Alignment.CenterStart,
        padding = PaddingValues(8.dp),
        timestamp = timestamp,
        content = extra,
    )
}

/**
 * The back button only invokes close and sits above the list.
 */
@Composable
fun VoiceDialogHistory(
    messages: List<VoiceSseEvent>,
    close: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth(),) {
        IconButton(onClick = close) {
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                contentDescription = null,
            )
        }
        VoiceDialogHistoryList(
            messages = messages
        )
    }
}

@Composable
fun VoiceDialogHistoryList(messages: List<VoiceSseEvent>) {
    val store = LocalAppDataStore.current
    // Both flags start false, so timings and debug events stay hidden until the store emits its
    // first value.
    val showTimings by store.enableVoiceTimings.valueFlow.collectAsState(initial = false)
    val showDebug by store.enableVoiceDebugMode.valueFlow.collectAsState(initial = false)
    val listState = rememberLazyListState()
    // With reverseLayout the first emitted item is drawn at the bottom. Feeding the events newest
    // first therefore puts the newest at the bottom and the oldest at the top.
    LazyColumn(
        state = listState,
        reverseLayout = true,
        verticalArrangement = Arrangement.Bottom,
    ) {
        // Seeding with the newest event's id means no divider is emitted before the first item.
        // For dialogs A, A, B the reversed walk is B, B, A, and one divider lands between the B
        // group and the A group. An empty list gives an empty id, and the loop does not run.
        var dialogId = messages.lastOrNull()?.dialogId ?: ""
        for (it in messages.reversed()) {
            // A divider separates events of different dialogs
            if (dialogId != it.dialogId) {
                dialogId = it.dialogId
                item { DialogIdDivider() }
            }
            item {
                // Events of any other type still occupy an item but draw nothing.
                when (it) {
                    is VoiceSseEvent.Recognition -> {
                        // takeIf turns the timestamp into null when timings are off, which hides
                        // MessageCard's time line. The same applies to every branch below.
                        MessageRequestCard(
                            text = it.text,
                            fromApp = it.isApp,
                            timestamp = it.timestamp.takeIf { showTimings }
                        )
                    }
                    is VoiceSseEvent.Text -> {
                        MessageResponseCard(
                            text = it.text,
                            timestamp = it.timestamp.takeIf { showTimings },
                        )
                    }
                    is VoiceSseEvent.Audio -> {
                        // Audio events show only their duration in milliseconds with a play icon,
                        // so nothing is played from here.
                        MessageResponseCard(
                            text = "${it.duration}ms",
                            timestamp = it.timestamp.takeIf { showTimings },
                            extra = {
                                Icon(
                                    imageVector = Icons.Rounded.PlayArrow,
                                    contentDescription = null,
                                )
                            }
                        )
                    }
                    is VoiceSseEvent.Debug -> {
                        // When debug mode is off, the item is still emitted but stays empty.
                        if(showDebug) MessageResponseCard(
                            text = "debug: ${it.text}",
                            timestamp = it.timestamp.takeIf { showTimings },
                        )
                    }
                    is VoiceSseEvent.Device -> {
                        MessageResponseCard(
                            text = "device mac: ${it.mac}",
                            timestamp = it.timestamp.takeIf { showTimings },
                        )
                    }
                    else -> {}
                }
            }
        }
    }
}
