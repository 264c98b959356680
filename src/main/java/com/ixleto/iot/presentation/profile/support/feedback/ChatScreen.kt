/*
 * Renders a support chat as a Compose UI. ChatScreen collects ChatViewModel flows into state and
 * sets up activity-result launchers for the camera, gallery, document picker and camera
 * permission; each launcher turns picked content into an AttachmentFileItem passed to
 * model.addItem. The message list, footer and dialogs below are stateless: they receive plain
 * values and callbacks. Tapping or long-pressing an attachment creates a fresh
 * MutableStateFlow<HttpProgress>, hands it to openFile or saveFile, and observes it to draw a
 * spinner, a done icon or an error icon. FileAction emissions open a no-device dialog or a device
 * chooser sheet, and dialogFlow drives loading and message dialogs.
 */
package com.ixleto.iot.presentation.profile.support.feedback

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog as ComposeDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.chat.FileAction
import com.ixleto.iot.application.profile.chat.GetMediaActivityResultContract
import com.ixleto.iot.application.profile.chat.HeaderItem
import com.ixleto.iot.application.profile.chat.MessageItem
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.input.AppTextField
import com.gardaria.core.application.device.Dialog
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Attachment
import com.gardaria.core.data.model.AttachmentFileItem
import com.gardaria.core.data.model.ChatSource
import com.gardaria.core.data.model.Event
import com.gardaria.core.data.model.Feedback
import com.gardaria.core.data.model.HttpProgress
import com.gardaria.core.data.model.HttpState
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.core.style.AppTheme
import com.gardaria.core.utils.FileUtils
import com.gardaria.core.widgets.AutoSizedText
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.tools.logwriter.Log
import com.ixleto.iot.presentation.utils.reachedBottom
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Returns a drawable id only when isAttach is true and picks it by isRead; otherwise it returns
 * null and no status icon is drawn. ListMessages passes the message's unread flag as isRead and
 * whether the message is not from support as isAttach, so support messages never get an icon.
 * Example: isRead = false with isAttach = true yields ic_message_readed.
 */
fun getIcon(isRead: Boolean, isAttach: Boolean) = when {
    isRead && isAttach -> R.drawable.ic_message_undread
    !isRead && isAttach -> R.drawable.ic_message_readed
    else -> null
}

/**
 * Keeps screen-local UI state here (which sheet or dialog is open, the pending camera uri) while
 * chat data lives in ChatViewModel flows. The feedback is pushed into the model once on entry, and
 * everything below the dialogs is drawn by ChatListAndFooter.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(
    mainActivity: MainActivity,
    feedback: Feedback? = null,
    navigateToFirmware: (UserDevice, String, String, MutableStateFlow<HttpProgress>) -> Unit,
    model: ChatViewModel = hiltViewModel()
) {
    // Each collectAsState turns a model flow into Compose state, so every new emission recomposes
    // this screen with the latest value.
    val isLoading = model.isLoading.collectAsState()
    val textMessage = model.textMessage.collectAsState()
    val uiMessages = model.chatItems.collectAsState()
    val attachments = model.attachments.collectAsState()
    // The explicit initial null means the routing effect below starts in its do-nothing branch
    // until the first FileAction arrives.
    val attachmentFile = model.attachmentFile.collectAsState(initial = null)
    // True while the attach picker sheet is composed. The footer's attach button sets it;
    // dismissing the sheet clears it, and so does finishing a pick once the hide animation has
    // ended.
    var showBottomSheetLoading by remember { mutableStateOf(false) }
    // Holds the FileProvider uri the camera writes into. It must be kept in state because
    // TakePicture's callback reports only success or failure, so cameraLauncher reads the photo's
    // location from here. Until the first takeCameraImage call it stays Uri.EMPTY.
    var uri by remember {
        mutableStateOf(Uri.EMPTY)
    }
    // Holds the latest NoDeviceDialog action. A non-null value shows NoDeviceAlertDialog, and both
    // of its buttons reset the value to null.
    val noDeviceAlertDialog = remember {
        mutableStateOf<FileAction.NoDeviceDialog?>(null)
    }
    // Holds the latest ShowBottomSheet action. A non-null value shows ChatDialogBottomSheet, and
    // dismissing that sheet resets the value to null.
    val bottomSheet = remember {
        mutableStateOf<FileAction.ShowBottomSheet?>(null)
    }
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val loadingDialog = model.dialogFlow.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // Takes the model's snackbar host state once and remembers it, so the SnackbarHost keeps the
    // same instance across recompositions.
    val snackbarHostState = remember { model.snackbarState }
    // Built from isLoading, so the pull-to-refresh indicator follows the model's loading flag.
    val refreshState = rememberSwipeRefreshState(isLoading.value)
    // The attach picker and the device chooser get separate sheet states so each one animates and
    // hides on its own.
    val sheetState = rememberModalBottomSheetState()
    val deviceBottomSheetState = rememberModalBottomSheetState()

    // Creates a target file in the app's private filesDir named after the current time in
    // milliseconds plus ".png", so every shot gets a new file. The file is exposed through
    // FileProvider with the authority "<package>.provider"; getUriForFile throws
    // IllegalArgumentException if no provider is declared for that authority.
    fun getUriForCameraImg(context: Context): Uri {
        val path = File(context.filesDir, "${System.currentTimeMillis()}.png",)
        return FileProvider.getUriForFile(
            context,
            context.applicationContext.packageName + ".provider",
            path
        )
    }

    // Processes a captured or picked image or video. It copies the content to a File through
    // FileUtils, reads its display name and mime type, then decodes a preview bitmap off the main
    // thread. If only the preview fails, the item is still added with a null image. If the copy,
    // the name or the type lookup throws, the exception is printed and nothing is added.
    suspend fun handleGalleryImageUri(context: Context, model: ChatViewModel, uri: Uri) {
        try {
            val file = FileUtils.getFileFromUri(uri, context)
            val filename = FileUtils.getFileName(context, uri)
            val type = context.contentResolver.getType(uri)
            // Example: "video/mp4" counts as video, and "image/png" does not. A null type also
            // counts as not video, so it is decoded as a still image.
            val isVideo = type?.contains("video") == true

            // Runs on the IO dispatcher because opening streams, decoding bitmaps and extracting
            // frames all block.
            val bitmap = withContext(Dispatchers.IO) {
                kotlin.runCatching {
                    if (isVideo) {
                        // For videos the preview is a single frame taken by MediaMetadataRetriever
                        // rather than a decoded stream.
                        val retriever = MediaMetadataRetriever()
                        try {
                            retriever.setDataSource(context, uri)
                            retriever.frameAtTime
                        } finally {
                            retriever.release()
                        }
                    } else {
                        // openInputStream can return null, which gives a null preview. use closes
                        // the stream after decoding.
                        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                    }
                }.getOrNull()
            }
            model.addItem(AttachmentFileItem(name = filename, file = file, image = bitmap))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val galleryLauncher = rememberLauncherForActivityResult(GetMediaActivityResultContract()) { uri: Uri? ->
        if (uri != null) {
            val fileFromUri = FileUtils.getFileFromUri(uri, context)
            val fileName = FileUtils.getFileName(context, uri)
            var bitmap: Bitmap? = null
            try {
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                bitmap = BitmapFactory.decodeStream(FileInputStream(fileFromUri), null, options)
            } catch (e: Exception) {
                // the attachment is added without a preview
            }
            model.addItem(AttachmentFileItem(fileName, fileFromUri, bitmap))
            // Hides the sheet first. Only when the hide coroutine completes and the sheet is no
            // longer visible is the flag dropped, so BottomSheetContent leaves composition after
            // its exit animation instead of vanishing mid-slide. fileLauncher and cameraLauncher
            // use the same pattern.
            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                if (!sheetState.isVisible) {
                    showBottomSheetLoading = false
                }
            }
        }
    }
    val fileLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) {
            val fileFromUri = FileUtils.getFileFromUri(uri, context)
            val fileName = FileUtils.getFileName(context, uri)
            model.addItem(AttachmentFileItem(fileName, fileFromUri))
            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                if (!sheetState.isVisible) {
                    showBottomSheetLoading = false
                }
            }
        }
    }
    // A true result means the photo was written to the uri stored by takeCameraImage. It is
    // processed in its own coroutine alongside the sheet's hide animation. A false result posts a
    // snackbar event and leaves the sheet open.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { result ->
        if (result) {
            coroutineScope.launch { handleGalleryImageUri(context, model, uri) }
            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                if (!sheetState.isVisible) {
                    showBottomSheetLoading = false
                }
            }
        } else {
            model.addEvent(Event.ShowSnackbar(R.string.chat_photo_error, -1))
        }
    }

    // The uri must be assigned before launch because the result callback reads it back. Each call
    // creates a new file, so earlier photos are not overwritten.
    fun takeCameraImage(context: Context) {
        uri = getUriForCameraImg(context)
        Log.d("ChatScreen", uri.toString())
        cameraLauncher.launch(uri)
    }

    val saveFileLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument()) { uri: Uri? ->
        if (uri != null) {
            model.saveFile(uri, context)
        }
    }
    // When permission is granted, the camera opens straight away, so the user does not tap the
    // camera option again. A denial is only logged, and the sheet stays open.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            takeCameraImage(context)
            Log.d("ChatScreen", "PERMISSION GRANTED")
        } else {
            Log.d("ChatScreen", "PERMISSION DENIED")
        }
    }

    // This is keyed on Unit, so the conversation opened from the help center is set and its latest
    // messages load once each time the screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        model.setFeedback(feedback)
        model.loadLastMessages()
    }
    // BottomSheetContent is composed only while the flag is true; taking it out of composition is
    // what finally closes the picker.
    if(showBottomSheetLoading) {
        BottomSheetContent(
            sheetState = sheetState,
            context = context,
            launcher = permissionLauncher,
            takeCameraImage = {
                takeCameraImage(it)
            },
            startGalleryLauncher = {
                galleryLauncher.launch(it)
            },
            startFileLauncher = {
                fileLauncher.launch(it)
            },
            onDismiss = {
                showBottomSheetLoading = false
            }
        )
    }
    // The positive button downloads only when the action carries a url, a progress flow and a file
    // name, reading them from one snapshot of the state. Both buttons then clear the state, which
    // closes the dialog.
    noDeviceAlertDialog.value?.let {
        NoDeviceAlertDialog(
            message = stringResource(R.string.no_device_is_connected_now),
            positiveButtonText = stringResource(R.string.download),
            negativeButtonText = stringResource(R.string.cancel),
            positiveAction = {
                val dialog = noDeviceAlertDialog.value
                if(dialog != null && dialog.url != null && dialog.flow != null && dialog.filename != null) {
                    model.saveFile(
                        url = dialog.url,
                        filename = dialog.filename,
                        flow = dialog.flow
                    )
                }
                noDeviceAlertDialog.value = null
            },
            negativeAction = {
                noDeviceAlertDialog.value = null
            }
        )
    }
    // Shows the device chooser for the current ShowBottomSheet action; any dismissal clears the
    // state.
    bottomSheet.value?.let {
        ChatDialogBottomSheet(it, deviceBottomSheetState) {
            bottomSheet.value = null
        }
    }

    // The dialog comes from the model's dialogFlow. Closing either kind calls clearDialogFlow, so
    // the model emits null and the dialog leaves composition on the next pass.
    val dialog = loadingDialog.value
    if (dialog != null) {
        // dialogs are shown only while the screen is at least created
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            return
        }
        when(dialog) {
            is Dialog.LoadingDialog -> LoadingAlertDialog(dialog) {
                model.clearDialogFlow()
            }
            is Dialog.MessageDialog -> MessageAlertDialog(dialog) {
                model.clearDialogFlow()
            }
        }
    }
    // Keyed on the attachmentFile value, so it runs once for each new value. It copies
    // NoDeviceDialog into noDeviceAlertDialog and ShowBottomSheet into bottomSheet, and ignores
    // null and all other actions. Because those local states are cleared only by their own dismiss
    // paths, a shown dialog stays up even if the flow moves on.
    LaunchedEffect(attachmentFile.value) {
        when (val action = attachmentFile.value) {
            is FileAction.NoDeviceDialog -> noDeviceAlertDialog.value = action
            is FileAction.ShowBottomSheet -> bottomSheet.value = action
            else -> {}
        }
    }
    CommonScreen(
        title = stringResource(R.string.feedback),
        activity = mainActivity) {
        // The footer's send action clears the input through the model, then sends the text held in
        // the collected state, with null treated as an empty string. Pull-to-refresh reloads the
        // latest messages, while reaching the end of the list loads older ones.
        ChatListAndFooter(
            refreshState = refreshState,
            snackbarHostState = snackbarHostState,
            loadLast = model::loadLastMessages,
            messages = MessagesList(uiMessages.value),
            attachments = AttachmentFileItemsList(attachments.value),
            textMessage = textMessage.value.orEmpty(),
            setNewTextMessage = model::setNewTextMessage,
            removeItem = { attachment ->
                model.removeItem(attachment)
            },
            openBottomSheet = {
                showBottomSheetLoading = true
            },
            sendMessage = {
                model.setNewTextMessage("")
                model.sendMessage(text = textMessage.value.orEmpty())
            },
            openFile = model::openFile,
            saveFile = model::saveFile,
            loadOldMessages = model::loadOldMessages
        )
    }
}

/**
 * Draws one chat bubble. The card has weight 2 next to a spacer of weight 1, so it takes two
 * thirds of the row; for example, a 360 dp row gives a 120 dp spacer and a 240 dp card. The spacer
 * goes before the card for non-support messages, pushing them right, and after it for support
 * messages.
 */
@Composable
fun ChatMessageItem(
    attachments: List<Attachment>,
    source: ChatSource,
    flows: Map<String, MutableStateFlow<HttpProgress>>,
    textMessage: String,
    time: String,
    icon: Painter?,
    openFile: ((Attachment, MutableStateFlow<HttpProgress>)-> Unit)? = null,
    saveFile: ((String, String, MutableStateFlow<HttpProgress>)-> Unit)? = null
) {
    // Loads both painters once per composition and shares them across all attachment rows of the
    // bubble.
    val imageIcon = painterResource(id = R.drawable.ic_image)
    val fileIcon = painterResource(id = R.drawable.ic_file)
    Row(
        modifier = Modifier.fillMaxWidth(),
    ) {
        if(source != ChatSource.SUPPORT) {
            Spacer(modifier = Modifier.weight(1f))
        }
        Card(
            modifier = Modifier.weight(2f),
            colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
        ) {
            for(attachment in attachments) {
                // A type starting with "image", such as "image/jpeg", gets the image icon;
                // anything else, such as "application/pdf", gets the file icon.
                val painter = if(attachment.type.startsWith("image")) imageIcon else fileIcon
                // Progress is looked up in flows by attachment name, so the row shows no overlay
                // until a flow exists for that name or the user taps. The size is formatted from a
                // byte count with SI units.
                FileAttachmentItem(
                    painter = painter,
                    nameFile = attachment.name,
                    sizeFile = FileUtils.getHumanReadableByteCountSI(attachment.size.toLong()),
                    typeFile = attachment.type,
                    progress = flows[attachment.name],
                    openFile = { progress -> openFile?.invoke(attachment, progress) },
                    saveFile = { progress ->
                        val url = attachment.url
                        if (url != null && saveFile != null) {
                            // Long press starts a save only when the attachment has a url and a
                            // saveFile callback was supplied; otherwise the flow created by the
                            // tap is never handed on.
                            saveFile.invoke(url, attachment.name, progress)
                        }
                    }
                )
            }
            AutoSizedText(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
                text = textMessage,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Start,
                color = MaterialTheme.colorScheme.onBackground
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AutoSizedText(
                    text = time,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Start,
                    color = MaterialTheme.colorScheme.onBackground
                )
                // A null icon means no read-state icon; getIcon returns null for all support
                // messages.
                if (icon != null) {
                    Icon(painter = icon, contentDescription = null, modifier = Modifier.size(18.dp))
                }
            }
        }
        if(source == ChatSource.SUPPORT) {
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Draws one attachment row. A tap calls openFile and a long press calls saveFile (with a
 * long-press haptic). Each gesture creates a new MutableStateFlow(HttpProgress()), passes it to
 * the callback, and switches the observed flow to it, so the overlay shows only that operation's
 * progress.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FileAttachmentItem(
    painter: Painter,
    nameFile: String,
    sizeFile: String,
    typeFile: String,
    progress: StateFlow<HttpProgress>?,
    openFile: ((MutableStateFlow<HttpProgress>)->Unit)? = null,
    saveFile: ((MutableStateFlow<HttpProgress>)->Unit)? = null
) {
    // completed starts false and is set to true by a LaunchedEffect after the SUCCESSFUL or ERROR
    // branch first composes. AnimatedVisibility therefore sees a change from false to true and
    // animates the icon in instead of showing it at once. Nothing resets it.
    var completed by remember { mutableStateOf(false) }
    val doneIcon = painterResource(id = R.drawable.ic_done)
    val errorIcon = painterResource(id = R.drawable.ic_error)
    // Remembered without a key, so it starts from the progress parameter of the first composition.
    // After that, only a tap or long press replaces it. A null value means no overlay.
    var progressFlow by remember { mutableStateOf(progress) }
    // collectAsState subscribes to whichever flow progressFlow currently holds, so assigning a new
    // flow switches the overlay to it.
    val progressState = progressFlow?.collectAsState()
    val haptic = LocalHapticFeedback.current
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onLongClick = {
                    val flow = MutableStateFlow(HttpProgress())
                    saveFile?.invoke(flow)
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    progressFlow = flow
                },
                onClick = {
                    val flow = MutableStateFlow(HttpProgress())
                    openFile?.invoke(flow)
                    progressFlow = flow
                }
            ),
        shape = RectangleShape,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.tertiary),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.weight(1f).aspectRatio(1f),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    colorFilter = ColorFilter.tint(Color.White)
                )
                // The state chooses the overlay: SUCCESSFUL shows a done icon, ERROR an error
                // icon, IDLE a determinate spinner, and null (no flow) shows only the type icon.
                when (progressState?.value?.state) {
                    HttpState.SUCCESSFUL -> {
                        LaunchedEffect(Unit) {
                            completed = true
                        }
                        androidx.compose.animation.AnimatedVisibility(
                            visible = completed
                        ) {
                            Icon(
                                painter = doneIcon,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize().padding(12.dp),
                                tint = ExtendedColorScheme.chatMessageAttachmentCompleted
                            )
                        }
                    }
                    HttpState.ERROR -> {
                        LaunchedEffect(Unit) {
                            completed = true
                        }
                        androidx.compose.animation.AnimatedVisibility(visible = completed) {
                            Icon(
                                painter = errorIcon,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize().padding(12.dp),
                                tint = ExtendedColorScheme.chatMessageAttachmentError
                            )
                        }
                    }
                    HttpState.IDLE -> {
                        // CircularProgressIndicator expects a value from 0f to 1f, so percent is
                        // read as a fraction; the preview's 0.2f fills a fifth of the circle.
                        CircularProgressIndicator(
                            progress = { progressState.value.percent },
                            modifier = Modifier.fillMaxSize().padding(12.dp)
                        )
                    }
                    null -> {}
                }
            }
            // The icon box has weight 1 against this column's weight 5, so the square icon takes a
            // sixth of the row width; in a 300 dp row that is 50 dp.
            Column(modifier = Modifier.weight(5f)) {
                AutoSizedText(
                    modifier = Modifier.fillMaxWidth(),
                    text = nameFile,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Start,
                    color = MaterialTheme.colorScheme.onBackground
                )
                // The second line joins size and type with a space, for example "1,5 mb image" in
                // the preview.
                AutoSizedText(
                    modifier = Modifier.fillMaxWidth(),
                    text = "$sizeFile $typeFile",
                    textAlign = TextAlign.Start,
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
        }
    }
}
/**
 * Draws a pending attachment tile in the footer. It shows the bitmap preview when one exists and
 * the file name otherwise. The remove button at the top-right calls deleteAttachment.
 */
@Composable
fun AttachmentItem(modifier: Modifier, bitmap: Bitmap?, nameFile: String, deleteAttachment: ()->Unit) {
    Box(
        modifier = modifier
            .fillMaxSize()
    ) {
        if (bitmap != null) {
            // Crop fills the tile while keeping the aspect ratio, and the clip after padding
            // rounds the visible corners by 8 dp.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp)
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
        } else {
            AutoSizedText(
                modifier = Modifier.align(Alignment.Center).padding(8.dp),
                text = nameFile,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
        Image(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clip(CircleShape)
                .clickable { deleteAttachment()},
            painter = painterResource(id = R.drawable.ic_remove),
            contentDescription = null
        )
    }
}

/**
 * Lays out the chat without holding state of its own. The Scaffold supplies the snackbar host and
 * has a transparent container so the CommonScreen background shows through. SwipeRefresh wraps
 * both the list and the footer, and its padding comes from the Scaffold's content insets.
 */
@Composable
fun ChatListAndFooter(
    refreshState: SwipeRefreshState,
    snackbarHostState: SnackbarHostState,
    loadLast: ()->Unit,
    messages: MessagesList,
    attachments: AttachmentFileItemsList,
    textMessage: String,
    setNewTextMessage: (String) -> Unit,
    removeItem: (AttachmentFileItem)->Unit,
    openBottomSheet: ()->Unit,
    sendMessage: ()->Unit,
    openFile: ((Attachment, MutableStateFlow<HttpProgress>)-> Unit)? = null,
    saveFile: ((String, String, MutableStateFlow<HttpProgress>)-> Unit)? = null,
    loadOldMessages: ()->Unit,
) {
    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = Color.Transparent
    ) {
        SwipeRefresh(
            state = refreshState,
            onRefresh = loadLast,
            modifier = Modifier.fillMaxSize().padding(it),
            swipeEnabled = true
        ) {
            Column(modifier = Modifier
                .fillMaxSize()
                ) {
                // Weight 1 gives the list all height left over after the footer, which keeps the
                // footer at the bottom. "HH:mm" formats message times such as 14:05, and "d MMM"
                // formats day headers such as 5 Mar in the device locale.
                ListMessages(
                    modifier = Modifier.weight(1.0f).fillMaxWidth(),
                    messages = messages,
                    dateFormat = "HH:mm",
                    headerDateFormat = "d MMM",
                    openFile = openFile,
                    saveFile = saveFile,
                    onLoadMore = loadOldMessages
                )

                FooterItem(
                    attachments = attachments,
                    textMessage = textMessage,
                    setNewTextMessage = setNewTextMessage,
                    deleteAttachment = removeItem,
                    attachElement = openBottomSheet,
                    sendMessage = sendMessage,
                )
            }
        }
    }
}

/**
 * Draws the input row of attach icon, text field and send icon with weights 1:7:1; for example,
 * 360 dp splits into 40, 280 and 40 dp before padding. Both icons are kept square by aspectRatio,
 * and the text field is controlled: it shows textMessage and reports every edit through
 * setNewTextMessage.
 */
@Composable
fun FooterItem(
    attachments: AttachmentFileItemsList,
    textMessage: String,
    setNewTextMessage: (String) -> Unit,
    deleteAttachment: (AttachmentFileItem)->Unit,
    attachElement: ()->Unit,
    sendMessage: ()->Unit
) {
    Column(modifier = Modifier.fillMaxWidth().background(ExtendedColorScheme.background)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .padding(horizontal = 8.dp)
                    .clip(CircleShape)
                    .clickable(onClick = attachElement)
                    .rotate(25f),
                painter = painterResource(id = R.drawable.ic_attach_file),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onBackground
            )
            AppTextField(
                modifier = Modifier.weight(7f),
                setValue = setNewTextMessage,
                value = textMessage,
                placeholder = stringResource(id = R.string.chat_type_hint),
            )
            Icon(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .padding(horizontal = 8.dp)
                    .clip(CircleShape)
                    .clickable(onClick = sendMessage),
                painter = painterResource(id = R.drawable.ic_send),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onBackground
            )
        }
        // The thumbnail row appears only when at least one attachment is pending. Its spacers of
        // weight 1 on both sides around the LazyRow's weight 7 line the thumbnails up under the
        // text field.
        if (attachments.value.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(1f).padding(top = 8.dp))
                LazyRow(
                    modifier = Modifier.weight(7f)
                ) {
                    // Each tile's remove button passes its own AttachmentFileItem to
                    // deleteAttachment.
                    items(attachments.value) { attachment ->
                        AttachmentItem(Modifier, attachment.image, attachment.name) {
                            deleteAttachment.invoke(attachment)
                        }
                    }
                }
                Spacer(modifier = Modifier.weight(1f).padding(top = 8.dp))
            }
        }
    }
}

/**
 * Draws headers and messages in a reversed lazy column, so the first entry of messages.value sits
 * at the bottom and the list opens there. onLoadMore fires when the list reports reaching its end.
 */
@Composable
fun ListMessages(
    modifier: Modifier,
    messages: MessagesList,
    dateFormat: String,
    headerDateFormat: String,
    openFile: ((Attachment, MutableStateFlow<HttpProgress>)-> Unit)? = null,
    saveFile: ((String, String, MutableStateFlow<HttpProgress>)-> Unit)? = null,
    onLoadMore: ()-> Unit = {}
){
    // Both formatters use the device locale and are rebuilt each time ListMessages recomposes.
    val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
    val dayHeaderSdf = SimpleDateFormat(headerDateFormat, Locale.getDefault())
    val listState = rememberLazyListState()
    // derivedStateOf recomposes only when the flag flips, not on every scroll offset. The
    // LaunchedEffect keyed on the flag calls onLoadMore once for each change from false to true;
    // staying at the end does not call it again until the flag goes false and back to true.
    val reachedBottom by remember { derivedStateOf { listState.reachedBottom() } }
    LaunchedEffect(reachedBottom) {
        if (reachedBottom) {
            onLoadMore()
        }
    }
    LazyColumn(
        modifier = modifier.padding(4.dp),
        state = listState,
        reverseLayout = true,
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keys are "timestamp/source" for messages and the time string for headers. Stable keys
        // keep per-item remembered state, such as FileAttachmentItem's progress flow, attached to
        // the right message when older items are prepended. This relies on no two messages sharing
        // both timestamp and source.
        items(
            items = messages.value,
            key = { item ->
                when (item) {
                    is MessageItem -> "${item.msg.timestamp}/${item.msg.source}"
                    is HeaderItem -> item.time.toString()
                }
            }
        ) { item ->
            when(item){
                is MessageItem ->
                {
                    // A null attachment list becomes empty and null text becomes "". The time uses
                    // the "HH:mm" formatter, and the status icon comes from getIcon and is only
                    // loaded when getIcon returns an id.
                    ChatMessageItem(
                        attachments = item.msg.attachments ?: emptyList(),
                        source = item.msg.source,
                        flows = item.msg.flowsMap,
                        textMessage = item.msg.text.orEmpty(),
                        time = sdf.format(item.msg.timestamp),
                        icon = getIcon(item.msg.unread, item.msg.source != ChatSource.SUPPORT)?.let { painterResource(it) },
                        openFile = openFile,
                        saveFile = saveFile
                    )
                }
                is HeaderItem -> Card(
                    colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
                ) {
                    // The day header uses the header formatter, so a header time on the fifth of
                    // March reads "5 Mar" in an English locale.
                    Text(text = dayHeaderSdf.format(item.time))
                }
            }
        }
    }
}

/**
 * Lists action.userDevices in a modal sheet. Tapping a device first invokes the action's callback
 * with that device, then onDismiss, which clears the sheet state in ChatScreen. A swipe or outside
 * tap calls only onDismiss, so the callback is not run.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatDialogBottomSheet(action: FileAction.ShowBottomSheet, sheetState: SheetState, onDismiss: ()->Unit) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.fillMaxWidth(),
        sheetState = sheetState,
        containerColor = ExtendedColorScheme.background
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AutoSizedText(
                text = stringResource(id = R.string.select_device),
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onBackground
            )

            val devices = action.userDevices
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // Each device row is 56 dp high and fully clickable across the width; the device
                // title is shown through toString.
                items(count = devices.size) { index ->
                    val device = devices[index]
                    Box(
                        modifier = Modifier
                            .clickable {
                                action.callback.invoke(device)
                                onDismiss.invoke()
                            }
                            .fillMaxWidth()
                            .height(56.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        AutoSizedText(
                            text = device.title.toString(),
                            style = MaterialTheme.typography.titleLarge,
                            textAlign = TextAlign.Center,
                            color = MaterialTheme.colorScheme.onBackground
                        )
                    }
                }
            }
        }
    }
}
/**
 * Shows the dialog's title above an indeterminate spinner on a square card 60% as wide as the
 * dialog allows. Back or an outside tap calls closeDialog, which ChatScreen maps to
 * clearDialogFlow.
 */
@Composable
fun LoadingAlertDialog(
    loadingDialog: Dialog.LoadingDialog,
    closeDialog: () -> Unit
) {
    ComposeDialog(
        onDismissRequest = closeDialog
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .aspectRatio(1f),
            colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            ) {
                AutoSizedText(
                    modifier = Modifier.fillMaxWidth(),
                    text = loadingDialog.title,
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onBackground
                )
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(modifier = Modifier.padding(20.dp))
                }
            }
        }
    }
}

/**
 * Shows a title, a message and an OK button, with the content held between 150 and 250 dp tall.
 * The button's weight 1 against a spacer of weight 1 puts it on the right half of the row.
 */
@Composable
fun MessageAlertDialog(
    messageDialog: Dialog.MessageDialog,
    closeDialog: () -> Unit
) {
    // only the button closes this dialog
    ComposeDialog(onDismissRequest = {}) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
        ) {
            Box(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .heightIn(min = 150.dp, max = 250.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = messageDialog.title,
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        text = messageDialog.message,
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleSmall
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        Spacer(modifier = Modifier.weight(1f))
                        TransparentOutlinedButton(
                            modifier = Modifier.weight(1f),
                            onClick = closeDialog,
                            text = stringResource(R.string.ok)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Asks for confirmation with two equal-width buttons 10 dp apart, the negative one on the left.
 * Back or an outside tap runs negativeAction, which is the same as pressing the negative button.
 */
@Composable
fun NoDeviceAlertDialog(
    message: String,
    positiveButtonText: String,
    negativeButtonText: String,
    positiveAction: () -> Unit,
    negativeAction: () -> Unit
) {
    ComposeDialog(onDismissRequest = negativeAction) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
        ) {
            Box(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = message,
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onPrimary,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        TransparentOutlinedButton(
                            modifier = Modifier.weight(1f),
                            onClick = negativeAction,
                            text = negativeButtonText
                        )
                        TransparentOutlinedButton(
                            modifier = Modifier.weight(1f),
                            onClick = positiveAction,
                            text = positiveButtonText
                        )
                    }
                }
            }
        }
    }
}

/**
 * Offers three sources: camera, gallery and file. Each option column has weight 1.5 between four
 * spacers of weight 1, for a total of 8.5, so each option gets about 17.6% of the width; on 360 dp
 * that is about 63.5 dp per option and 42.4 dp per gap.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetContent(
    sheetState: SheetState,
    context: Context,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
    takeCameraImage: (Context)->Unit,
    startGalleryLauncher: (String)->Unit,
    startFileLauncher: (Array<String>)->Unit,
    onDismiss: ()->Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.fillMaxWidth(),
        sheetState = sheetState,
        containerColor = ExtendedColorScheme.background
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier.weight(1.5f),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_diagnostics_camera),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clickable {
                            // Opens the camera directly when the permission is already granted.
                            // Otherwise it requests the permission through launcher, and
                            // ChatScreen's callback opens the camera once the permission is
                            // granted.
                            val permission = Manifest.permission.CAMERA
                            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                                takeCameraImage(context)
                                Log.d("ChatScreen", "Code requires permission")
                            } else {
                                launcher.launch(permission)
                            }
                        },
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
                )
                AutoSizedText(
                    modifier = Modifier,
                    text = "Камера",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Start,
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier.weight(1.5f),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_gallery),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clickable {
                            startGalleryLauncher("image/*")
                        },
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
                )
                AutoSizedText(
                    modifier = Modifier,
                    text = "Галерея",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Start,
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier.weight(1.5f),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_file),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clickable {
                            startFileLauncher(arrayOf("*/*"))
                        },
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
                )
                AutoSizedText(
                    modifier = Modifier,
                    text = "Файл",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Start,
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Previews one attachment row observing a flow whose percent is 0.2f; the overlay shown follows
 * that HttpProgress's state.
 */
@Preview
@Composable
fun TestFileAttachmentItem() {
    val progress = remember { MutableStateFlow(HttpProgress(percent = 0.2f)) }
    AppTheme(true, false) {
        FileAttachmentItem(
            painter = painterResource(id = R.drawable.ic_image),
            nameFile = "Image",
            sizeFile = "1,5 mb",
            typeFile = "image",
            progress = progress
        )
    }
}

/**
 * Previews the footer with empty text and no attachments, so the thumbnail row is absent.
 */
@Preview
@Composable
private fun TestFooterItem() {
    AppTheme(true, false) {
        FooterItem(
            attachments = AttachmentFileItemsList(emptyList()),
            textMessage = "",
            setNewTextMessage = {},
            deleteAttachment = {},
            attachElement = {},
            sendMessage = {}
        )
    }
}

/**
 * Previews an empty message list with the same time and header formats the screen uses.
 */
@Preview
@Composable
private fun TestListMessages() {
    AppTheme(true, false) {
        ListMessages(
            modifier = Modifier,
            messages = MessagesList(emptyList()),
            dateFormat = "HH:mm",
            headerDateFormat = "d MMM"
        )
    }
}

/**
 * Previews a support bubble, which sits on the left with its spacer after the card.
 */
@Preview
@Composable
private fun TestSupportChatMessageItem() {
    AppTheme(true, false) {
        ChatMessageItem(
            attachments = emptyList(),
            source = ChatSource.SUPPORT,
            flows = emptyMap(),
            textMessage = "Message text",
            time = "12:00",
            icon = null
        )
    }
}

/**
 * Picks the first ChatSource that is not SUPPORT to preview a right-aligned user bubble; first
 * throws NoSuchElementException if the enum has no such value.
 */
@Preview
@Composable
private fun TestUserChatMessageItem() {
    AppTheme(true, false) {
        ChatMessageItem(
            attachments = emptyList(),
            source = ChatSource.values().first { it != ChatSource.SUPPORT },
            flows = emptyMap(),
            textMessage = "Message text",
            time = "12:00",
            icon = null
        )
    }
}
