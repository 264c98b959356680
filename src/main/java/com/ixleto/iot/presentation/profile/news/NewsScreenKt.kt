/*
 * Renders a news feed that shows date headers and news posts with attachments, loaded page by
 * page. NewsScreen collects the list and the refreshing flag from NewsViewModel, and attachment
 * actions, dialogs and the snackbar from ChatViewModel. It loads news once on entry, asks for
 * older news each time the list reaches its end, and reloads on swipe-to-refresh. Attachment
 * actions are routed into a bottom sheet or a no-device dialog, and file saves go to the chat
 * model. HeaderNewsItem and NewsListItem draw the two kinds of row, and getKey gives each row its
 * list key.
 */
package com.ixleto.iot.presentation.profile.news

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.chat.FileAction
import com.ixleto.iot.application.profile.news.HeaderItem
import com.ixleto.iot.application.profile.news.NewsContentItem
import com.ixleto.iot.application.profile.news.NewsItem
import com.ixleto.iot.application.profile.news.NewsViewModel
import com.ixleto.iot.presentation.profile.support.feedback.AttachmentsList
import com.ixleto.iot.presentation.profile.support.feedback.ChatDialogBottomSheet
import com.ixleto.iot.presentation.profile.support.feedback.FileAttachmentItem
import com.ixleto.iot.presentation.profile.support.feedback.FlowMap
import com.ixleto.iot.presentation.profile.support.feedback.LoadingAlertDialog
import com.ixleto.iot.presentation.profile.support.feedback.MessageAlertDialog
import com.ixleto.iot.presentation.profile.support.feedback.NoDeviceAlertDialog
import com.ixleto.iot.presentation.utils.reachedBottom
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.device.Dialog
import com.gardaria.core.data.model.Attachment
import com.gardaria.core.data.model.HttpProgress
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.utils.FileUtils
import com.gardaria.core.widgets.AutoSizedText
import com.gardaria.core.widgets.layouts.LazyColumn
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.hilt.navigation.compose.hiltViewModel
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Both view models come from Hilt by default. The news model owns the list and paging, while the
 * chat model owns file handling, the dialog flow and the snackbar state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewsScreen(
    model: NewsViewModel = hiltViewModel(), chatModel: ChatViewModel = hiltViewModel()
){
    // The bottom-sheet action on screen, where null means no sheet. The attachment effect below
    // sets it, and the sheet's dismiss callback clears it.
    var sheet by remember {
        mutableStateOf<FileAction.ShowBottomSheet?>(null)
    }

    // The pending no-device action, where null hides the dialog. Either dialog button clears it.
    var noDevice by remember {
        mutableStateOf<FileAction.NoDeviceDialog?>(null)
    }

    // Starting from null means nothing is routed to a sheet or dialog before the flow first emits.
    val attachmentFile by chatModel.attachmentFile.collectAsState(initial = null)
    val isRefreshing by model.isRefreshing.collectAsState(initial = false)
    // Remembered once so the Scaffold's SnackbarHost keeps the same host state across
    // recompositions.
    val snackbarState = remember { chatModel.snackbarState }
    val dialog by chatModel.dialogFlow.collectAsState()
    val sheetState = rememberModalBottomSheetState()
    // Built from the model's refreshing flag, so the pull-to-refresh spinner follows that flag.
    val swipeRefreshState = rememberSwipeRefreshState(isRefreshing)
    val newsItems by model.newsItems.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    val listState = rememberLazyListState()
    // derivedStateOf turns the changing scroll position into a single boolean. Readers then react
    // only when that boolean flips, not on every scrolled pixel.
    val reachedBottom by remember {
        derivedStateOf { listState.reachedBottom() }
    }

    // Both formatters use the device locale and are created again on each recomposition. "d MMM"
    // gives a label like "5 Mar", and "HH:mm" gives "14:07".
    val day = SimpleDateFormat("d MMM", Locale.getDefault())
    val time = SimpleDateFormat("HH:mm", Locale.getDefault())
    val context = LocalContext.current

    // Callback for the CreateDocument result. A cancelled picker yields a null uri and nothing is
    // saved; otherwise the chat model writes the file to the chosen uri using the context.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        chatModel.saveFile(uri, context)
    }

    // Keyed on the flag, so the effect restarts only when reachedBottom changes. Reaching the end
    // calls loadOlderNews once; scrolling away and back calls it again.
    LaunchedEffect(reachedBottom) {
        if (reachedBottom) {
            model.loadOlderNews()
        }
    }
    // The Unit key runs this once when the screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        model.getNews()
    }
    // Routes the file action coming from the chat model to the matching dialog or sheet
    LaunchedEffect(attachmentFile) {
        // Null and any other action are ignored, so a sheet or dialog already shown stays until it
        // is dismissed.
        when (val action = attachmentFile) {
            is FileAction.ShowBottomSheet -> sheet = action
            is FileAction.NoDeviceDialog -> noDevice = action
            else -> {}
        }
    }

    if (noDevice != null) {
        NoDeviceAlertDialog(
            stringResource(R.string.no_device_is_connected_now),
            stringResource(R.string.download),
            stringResource(R.string.cancel),
            {
                // A local copy is needed to smart-cast the delegated state. If url, flow or
                // filename is null, the download button starts no download.
                val current = noDevice
                if (current != null && current.url != null && current.flow != null && current.filename != null) {
                    chatModel.saveFile(current.url, current.filename, current.flow)
                }
                // Cleared whether or not a download started, so the dialog always closes on this
                // button.
                noDevice = null
            },
            {
                noDevice = null
            }
        )
    }
    if (sheet != null) {
        // The null check above lets the !! pass. Dismissing the sheet resets the state to null,
        // which removes the sheet.
        ChatDialogBottomSheet(sheet!!, sheetState, {
            sheet = null
        })
    }
    dialog?.let { d ->
        // Dialogs are only shown once the screen is at least created
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        // Both dialog kinds get clearDialogFlow as their dismiss callback.
        when (d) {
            is Dialog.LoadingDialog -> {
                LoadingAlertDialog(d, chatModel::clearDialogFlow)
            }

            is Dialog.MessageDialog -> {
                MessageAlertDialog(d, chatModel::clearDialogFlow)
            }
        }
    }

    CommonScreen(
        title = stringResource(R.string.news),
        content = {
            Scaffold(
                snackbarHost = { SnackbarHost(snackbarState) },
                containerColor = Color.Transparent
            ) { paddings ->
                SwipeRefresh(
                    state = swipeRefreshState,
                    onRefresh = model::getNews,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddings)
                ) {
                    // Uses listState, the same state that reachedBottom reads to trigger paging.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize(),
                        state = listState
                    ) {
                        // Compose requires every key in a lazy list to be unique. Two rows that
                        // getKey maps to the same string would break this rule.
                        items(
                            newsItems,
                            key = { getKey(it) }
                        ) { item ->
                            when (item) {
                                is HeaderItem -> {
                                    HeaderNewsItem(
                                        date = day.format(item.time)
                                    )
                                }

                                is NewsContentItem -> {
                                    // Missing attachments become an empty list and missing text
                                    // becomes an empty string. The FlowMap is new and empty on
                                    // each call, so flows.value[...] in NewsListItem finds no
                                    // progress flow for these rows.
                                    NewsListItem(
                                        attachments = AttachmentsList(item.data.attachments ?: emptyList()),
                                        flows = FlowMap(),
                                        textMessage = item.data.text ?: "",
                                        time = time.format(item.data.timestamp),
                                        onAttachmentUrl = chatModel::openFile,
                                        onAttachment = chatModel::saveFile
                                    )
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }
    })
}

/**
 * Shows a date string centred in a small card in the background colour.
 */
@Composable
fun HeaderNewsItem(
    date: String,
){
    Card(
        colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
    ) {
        AutoSizedText(
            modifier = Modifier
                .padding(6.dp),
            text = date,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}

/**
 * Draws one post as a card holding its attachments, then its text, then its time. The card's
 * weight of 4 against the spacer's 1 leaves a fifth of the row empty at the end.
 */
@Composable
fun NewsListItem(
    attachments: AttachmentsList,
    flows: FlowMap,
    textMessage: String,
    time:String,
    onAttachmentUrl: ((Attachment, MutableStateFlow<HttpProgress>) -> Unit)? = null,
    onAttachment: ((String, String, MutableStateFlow<HttpProgress>) -> Unit)? = null
){
    val imageIcon = painterResource(R.drawable.ic_image)
    val fileIcon = painterResource(R.drawable.ic_file)
    Row(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Card(
            modifier = Modifier
                .weight(4f),
            colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
        ) {
            // For each attachment, the icon is chosen by MIME prefix, so "image/png" gets the
            // image icon and "application/pdf" the file icon. Progress is looked up by file name
            // in the flow map, and the size is formatted by FileUtils from the byte count.
            attachments.value.forEach {
                val progressFlow = flows.value[it.name]
                FileAttachmentItem(
                    if (it.type.startsWith("image")) imageIcon else fileIcon,
                    it.name,
                    FileUtils.getHumanReadableByteCountSI(it.size.toLong()),
                    it.type,
                    progressFlow,
                    { progress ->
                        onAttachmentUrl?.invoke(it, progress)
                    },
                    { progress ->
                        val url = it.url
                        // The save callback fires only when the attachment has a url and a
                        // callback was passed; otherwise tapping does nothing.
                        if (url != null && onAttachment != null) {
                            onAttachment(url, it.name, progress)
                        }
                    }
                )
            }
            AutoSizedText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                text = textMessage,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Start,
                color = MaterialTheme.colorScheme.onBackground
            )
            AutoSizedText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp)
                    .align(Alignment.End),
                text = time,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Start,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
        // Takes 1 of the 5 weight units, so the card gets 4/5 of the width.
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Builds the key as the item's type, a slash, then its timestamp. For example, a type printing as
 * "H" with time 1700000000000 gives "H/1700000000000". Items of another kind use the type twice.
 * So two items of the same kind and time share a key.
 */
fun getKey(newsItem: NewsItem): String {
    return newsItem.type.toString() + "/" + when (newsItem) {
        is HeaderItem -> {
            newsItem.time
        }
        is NewsContentItem -> {
            newsItem.data.timestamp
        }
        else -> {
            newsItem.type
        }
    }
}
