/*
 * Renders a device's stored history as a pull-to-refresh list with swipe-to-delete rows, and
 * formats each entry's recorded values into one line of text. HistoryScreen reads three values
 * from HistoryViewModel: the loading state, a history value whose first part is a last-loaded
 * timestamp and whose second holds the entries, and a scroll-up signal. It asks the view model to
 * load when the lifecycle reaches RESUMED, when the network comes back, on pull-to-refresh, and
 * when scrolling reaches what is already loaded. Each row shows the entry's timestamp followed by
 * SecondString, which walks the view model's history rules in order to pick, format and mark
 * values from the entry's value map.
 */
package com.ixleto.iot.presentation.device.history

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.ixleto.iot.R
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.domain.core.network.Status
import com.gardaria.core.ext.LocalUiTestActionRecorder
import com.gardaria.core.ext.round
import com.gardaria.core.ext.toFormattedTimeString
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.LocaleUtils
import com.gardaria.core.utils.getJsonDecoder
import com.gardaria.core.utils.domain.getMultiUserConfig
import com.gardaria.core.widgets.NetworkConnectionState
import com.gardaria.core.widgets.layouts.CardList
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.core.widgets.networkConnectivityListener
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Adds a fixed 16dp vertical gap as a lazy-list item and draws nothing else.
 */
@Composable
fun LazyItemScope.historyWidgetSpacerItemA() {
    Spacer(Modifier.height(16.dp))
}

/**
 * Same 16dp gap as historyWidgetSpacerItemA.
 */
@Composable
fun LazyItemScope.historyWidgetSpacerItemB() {
    Spacer(Modifier.height(16.dp))
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(
    mac: String,
    userViewModel: UserViewModel,
    viewModel: HistoryViewModel
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val ctx = LocalContext.current
    val lazyListState = rememberLazyListState()

    // Runs on every recomposition, not once, so init is called repeatedly with the same mac and
    // has to cope with that.
    viewModel.init(mac)

    val multiUserConfig = viewModel.userDeviceItem?.device.getMultiUserConfig()
    // User filtering applies only when the device's multi-user config has userSelection set to
    // true; a missing device or config gives false.
    val multiUser = multiUserConfig?.userSelection == true
    val connectionState by networkConnectivityListener()
    val isConnected = connectionState == NetworkConnectionState.Available
    val loading by viewModel.loading.collectAsState()
    val historyItems by viewModel.historyItems.collectAsState()
    val scrollUp by viewModel.scrollUp.collectAsState()

    // Calls loadHistory each time the lifecycle enters RESUMED, including the first time. The
    // block is cancelled when the lifecycle drops below RESUMED and starts again on the next
    // resume.
    LaunchedEffect(Unit) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.loadHistory()
        }
    }

    DisposableEffect(key1 = Unit, effect = {
        // The observer is created but never registered with the lifecycle
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> {
                    viewModel.cancelLoading()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    viewModel.cancelLoading()
                }

                else -> Unit
            }
        }

        onDispose {
            // Cancels any load still running when the screen leaves composition.
            viewModel.cancelLoading()
        }
    })

    // Scrolls to the top with animation once when the screen first composes, and again whenever
    // scrollUp changes to a different value.
    LaunchedEffect(scrollUp) {
        lazyListState.animateScrollToItem(0)
    }

    // Shows a toast each time the loading value changes to one whose status is FAILED; an equal
    // value emitted again does not trigger a new toast.
    LaunchedEffect(loading) {
        if (loading?.status == Status.FAILED) {
            Toast.makeText(ctx, R.string.error_loading, Toast.LENGTH_SHORT).show()
        }
    }

    // Reloads when connectivity becomes Available, and on first composition if the device is
    // already connected. Together with the resume effect, this can request a load twice around
    // first display.
    LaunchedEffect(isConnected) {
        if (isConnected) {
            viewModel.loadHistory()
        }
    }

    // Jumps to the top without animation whenever the first entry's timestamp changes, including
    // the change from null to a value on the first load.
    val lastItemTimestamp = historyItems?.second?.data?.firstOrNull()?.timestamp
    LaunchedEffect(lastItemTimestamp) {
        lazyListState.scrollToItem(0)
    }

    val lastLoaded = historyItems?.first
    LaunchedEffect(lazyListState, lastLoaded) {
        // Loads more history once the last visible item is at or past the last loaded timestamp
        snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.key }
            .map { key ->
                key?.let {
                    // historyItems is read through its State when this block runs, so it sees the
                    // latest marker. Spacer items have keys that are not Long, so reaching the
                    // bottom spacer counts as at or past the marker. Example: with marker 1000, a
                    // last visible key of 1200 gives false, while 900 or the spacer gives true. A
                    // null marker never loads.
                    val lastLoadedTimestamp = historyItems?.first
                    val long = key as? Long

                    lastLoadedTimestamp != null && (long == null || long <= lastLoadedTimestamp)
                } ?: false
            }
            .filter { it }
            .collect {
                // snapshotFlow emits only when the key changes, so a load fires once for each
                // newly qualifying key. It also fires when lastLoaded changes and the effect
                // restarts with its current value.
                viewModel.loadHistory()
            }
    }

    val recorder = LocalUiTestActionRecorder.current

    CommonScreen(
        title = stringResource(id = R.string.history),
        content = {
            val status = loading?.status ?: Status.SUCCESS
            SwipeRefresh(
                state = rememberSwipeRefreshState(isRefreshing = status == Status.RUNNING),
                onRefresh = { viewModel.loadHistory() },
            ) {
                val selectedDeviceUser by userViewModel.selectedDeviceUser.collectAsState()
                // With multi-user on, only entries whose user equals the selected user's uuid are
                // kept. If no user is selected, that uuid is null and only entries with a null
                // user remain. Missing data becomes an empty list.
                val items = historyItems?.second?.data?.let {
                    if (multiUser) {
                        val selectedUser = selectedDeviceUser?.userUuid
                        it.filter { item ->
                            item.user == selectedUser
                        }
                    } else {
                        it
                    }
                } ?: listOf()

                // An empty list shows a centred message only once loading has settled: SUCCESS
                // shows the no-data text and FAILED shows the error text. RUNNING or no status
                // shows nothing but the refresh indicator, which spins only for RUNNING.
                if (items.isEmpty()) {
                    when (loading?.status) {
                        Status.SUCCESS -> Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Center,
                        ) {
                            Text400(
                                text = ctx.getString(R.string.no_data_saved),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                textAlign = TextAlign.Center,
                            )
                        }

                        Status.FAILED -> Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Center,
                        ) {
                            Text400(
                                text = ctx.resources.getString(R.string.error_loading),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                textAlign = TextAlign.Center,
                            )
                        }

                        Status.RUNNING, null -> Unit
                    }
                } else {
                    CardList(
                        horizontalPadding = 16.dp,
                        verticalPadding = 0.dp,
                    ) {
                        LazyColumn {
                            item {
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                            // Built once per LazyColumn content pass and reused by every row
                            // below.
                            val dateFormat = getDateFormat()
                            // Rows are keyed by timestamp, which the pagination check above
                            // compares against the marker. Timestamps must be unique among the
                            // shown items, because LazyColumn rejects duplicate keys.
                            itemsIndexed(items, key = { _, item -> item.timestamp }) { index, item ->
                                val dismissState = rememberSwipeToDismissBoxState(
                                    confirmValueChange = {
                                        if (it == SwipeToDismissBoxValue.EndToStart) {
                                            // Only an end-to-start swipe is accepted. It asks the
                                            // view model to delete the item, passing the recorder
                                            // and the item's index in the displayed list, which
                                            // may be user-filtered. Returning true lets the box
                                            // settle as dismissed.
                                            viewModel.deleteHistoryItem(item, index, recorder)
                                            true
                                        } else {
                                            false
                                        }
                                    }
                                )
                                SwipeToDismissBox(
                                    state = dismissState,
                                    backgroundContent = {
                                        when (dismissState.dismissDirection) {
                                            // The red delete layer is drawn only while the swipe
                                            // direction is end-to-start.
                                            SwipeToDismissBoxValue.EndToStart -> Box(
                                                modifier = Modifier
                                                    .fillMaxSize()
                                                    .background(MaterialTheme.colorScheme.error),
                                                contentAlignment = Alignment.CenterEnd,
                                            ) {
                                                Icon(
                                                    imageVector = Icons.Default.Delete,
                                                    contentDescription = null,
                                                    tint = MaterialTheme.colorScheme.onError,
                                                    modifier = Modifier.padding(horizontal = 16.dp),
                                                )
                                            }

                                            else -> Unit
                                        }
                                    },
                                    modifier = Modifier.padding(vertical = 4.dp),
                                    enableDismissFromStartToEnd = false,
                                    enableDismissFromEndToStart = true,
                                ) {
                                    // The opaque background hides the delete layer except where
                                    // the row has slid away.
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .background(MaterialTheme.colorScheme.background)
                                            .padding(horizontal = 16.dp, vertical = 8.dp)
                                    ) {
                                        // Date reads the timestamp as epoch milliseconds.
                                        Text400(text = dateFormat.format(Date(item.timestamp)))
                                        SecondString(item.values, viewModel, ctx)
                                    }
                                }

                                // A divider goes under every row except the one equal to the last
                                // item.
                                if (items.lastOrNull() != item) {
                                    HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
                                }
                            }
                            item {
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                        }
                    }
                }
            }
        },
    )
}

/**
 * Builds one styled line from an entry's values by walking historyRules in order. Each rule is a
 * string map whose name selects a value and whose optional feature selects the formatting. A rule
 * with no name, or whose value is absent from the map, is skipped entirely.
 */
@Composable
fun SecondString(
    values: Map<String, Any>,
    viewModel: HistoryViewModel,
    ctx: Context
) {
    val rules = viewModel.historyRules ?: listOf()
    val device = viewModel.userDeviceItem?.device
    val builder = AnnotatedString.Builder()
    var first = true
    rules.forEach {
        val name = it["name"] ?: return@forEach
        val value = (values[name] ?: return@forEach)
        val featureName = it["feature"] ?: ""
        // A blank feature, or one that is not a DeviceFeature constant, becomes null and falls
        // through to plain toString formatting.
        val feat = featureName.takeIf {
            it.isNotBlank()
        }?.let {
            try {
                DeviceFeature.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }

        // The separator is settled before formatting, so it comes before every accepted rule after
        // the first, even when that rule's branch appends nothing.
        if (!first) {
            builder.append(" | ")
        } else {
            first = false
        }
        when (feat) {
            DeviceFeature.program -> {
                if (device != null) {
                    // Only Double values are used. The number is truncated to Int and then to
                    // Byte, which keeps the low 8 bits: 3.0 becomes 3 and 200.0 becomes -56. The
                    // first entry of the program path for that single byte supplies the localized
                    // name.
                    val programNumber = (value as? Double)?.toInt()?.toByte()
                    if (programNumber != null) {
                        val program = DeviceUtils.getProgramPath(device, byteArrayOf(programNumber)).firstOrNull()
                        val localized = LocaleUtils.getLocalized(program?.name)
                        if (localized != null) builder.append(localized)
                    }
                }
            }

            DeviceFeature.clean_area -> {
                // Values that are not Double are dropped. Example: 123456.0 truncates to 123456,
                // times 0.0001 gives 12.3456, which is then passed to round(1).
                val area = (value as? Double)?.let { it.toLong() * 0.0001 }?.round(1)
                if (area != null) {
                    builder.append(String.format("%s", area))
                }
            }

            DeviceFeature.clean_time -> {
                // Any Number is accepted here and is formatted against the device's timer limit,
                // with ceil turned off.
                val vLong = value as? Number
                val maxLimit = device?.limits?.get(DeviceFeature.timer)
                if (vLong != null) {
                    builder.append(
                        vLong.toFormattedTimeString(
                            ctx,
                            maxLimit,
                            ceil = false
                        )
                    )
                }
            }

            DeviceFeature.timer -> {
                val maxLimit = device?.limits?.get(DeviceFeature.timer)
                // A Double timer value appends nothing. Any other value is parsed from its string
                // form as a JSON object of numbers, and the numbers are summed and truncated to
                // Long, so {"a":30,"b":15.5} gives 45. A parse failure appends nothing.
                if (value !is Double) {
                    val sec = try {
                        getJsonDecoder().decodeFromString<Map<String, Double>>(
                            value.toString()
                        ).values.sum().toLong()
                    } catch (e: Exception) {
                        null
                    }
                    if (sec != null) builder.append(
                        sec.toFormattedTimeString(
                            ctx,
                            maxLimit,
                            ceil = false
                        )
                    )
                }
            }

            else -> {
                // Unknown or unset features show the raw value's toString.
                builder.append(value.toString())
            }
        }
        // Each accepted rule may get a suffix, drawn at 8sp and raised as superscript right after
        // its value.
        val suffix = DeviceUtils.getHistorySuffixText(ctx, name, feat, device)
        if (suffix != null) {
            builder.withStyle(SpanStyle(fontSize = 8.sp, baselineShift = BaselineShift.Superscript)) {
                append(suffix)
            }
        }
    }

    // The line is drawn in the disabled on-background colour beneath the timestamp.
    Text(text = builder.toAnnotatedString(), color = ExtendedColorScheme.onBackgroundDisabled)
}

/**
 * Creates a new formatter on each call, in the default locale; HH is the 24-hour clock, so 2 pm
 * shows as 14.
 */
private fun getDateFormat(): SimpleDateFormat =
    SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
