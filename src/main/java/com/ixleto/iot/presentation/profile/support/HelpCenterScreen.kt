/*
 * Renders the support screen from the help view model's item list. It collects the loading flag
 * and the items as Compose state, and loads feedbacks once on entry and again on each
 * pull-to-refresh. It draws a fixed navigation card whose rows show only when an item of the
 * matching type is present, then an optional heading, then one clickable card per chat item. Every
 * navigation goes through the callbacks passed in, so the screen keeps no state beyond the
 * swipe-refresh state.
 */
package com.ixleto.iot.presentation.profile.support

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.help.ChatItem
import com.ixleto.iot.application.profile.help.FeedbackItem
import com.ixleto.iot.application.profile.help.FindMeItem
import com.ixleto.iot.application.profile.help.HeaderItem
import com.ixleto.iot.application.profile.help.HelpCenterViewModel
import com.ixleto.iot.application.profile.help.NetworkStateItem
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.data.model.FeedbackStatus
import com.gardaria.core.widgets.AutoSizedText
import com.gardaria.core.widgets.layouts.CardList
import com.gardaria.core.widgets.layouts.CardNavigateItem
import app.help.functions.ChatItemCard
import com.gardaria.core.widgets.layouts.LazyColumn

@Composable
fun HelpCenterScreen(
    navHostController: NavHostController,
    mainActivity: MainActivity,
    navigateToFindMe: () -> Unit,
    navigateToNetworkState: () -> Unit,
    navigateToFeedback: (ChatItem?) -> Unit,
    model: HelpCenterViewModel = hiltViewModel()
) {
    val loading by model.loading.collectAsState()
    val items by model.items.collectAsState()
    val context = LocalContext.current
    // The refresh state is fed the current loading flag on each recomposition, so the
    // pull-to-refresh spinner follows the view model rather than being cleared by the screen
    // itself.
    val swipeRefreshState = rememberSwipeRefreshState(loading)
    // The Unit key makes this load run once when the screen enters composition, not on every
    // recomposition caused by new items or loading changes.
    LaunchedEffect(Unit) {
        model.loadFeedbacks()
    }
    CommonScreen(
        title = stringResource(R.string.support),
        activity = mainActivity
    ) {
        SwipeRefresh(
            state = swipeRefreshState,
            onRefresh = {
                model.loadFeedbacks()
            },
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                item {
                    CardList {
                        // Only the presence of an item of this type matters; the found item's
                        // contents are never read, so the row depends purely on whether the list
                        // holds such an item.
                        val findMeItem = items.firstOrNull { it is FindMeItem }

                        if (findMeItem != null) {
                            CardNavigateItem(title = stringResource(R.string.find_me), navigate = navigateToFindMe)
                        }
                        // The dividers are drawn whatever the rows' presence, so with no items the
                        // card still shows two divider lines.
                        HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
                        val networkStateItem = items.firstOrNull { it is NetworkStateItem }

                        if (networkStateItem != null) {
                            CardNavigateItem(
                                title = stringResource(R.string.network_state),
                                navigate = navigateToNetworkState
                            )
                        }
                        HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
                        val feedbackItem = items.firstOrNull { it is FeedbackItem }

                        if (feedbackItem != null) {
                            // Passing null opens feedback without an existing chat, while a chat
                            // card below passes its own item to the same callback.
                            CardNavigateItem(title = stringResource(R.string.feedback), navigate = {
                                navigateToFeedback(null)
                            })
                        }
                    }
                }
                // The fixed key keeps this heading slot's identity stable as the chat cards below
                // it are added or removed.
                item(key = "HeaderItem") {
                    // The heading fades in or out whenever a HeaderItem appears in or disappears
                    // from the list.
                    AnimatedVisibility(
                        items.any { it is HeaderItem },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)
                    ) {
                        val headerItem = items.firstOrNull { it is HeaderItem }
                        if (headerItem != null) {
                            AutoSizedText(
                                text = stringResource(R.string.feedbacks),
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.titleLarge,
                                textAlign = TextAlign.Center,
                                color = MaterialTheme.colorScheme.onBackground
                            )
                        }
                    }
                }
                // Each card is keyed by its feedback timestamp, which gives it a stable identity
                // so animateItem can move it when the list changes, rather than recreating it.
                items(
                    items.filterIsInstance<ChatItem>(),
                    key = { chatItem -> chatItem.feedback.timestamp }) { chatItem ->
                    CardList(modifier = Modifier.animateItem(), onClick = {
                        navigateToFeedback(chatItem)
                    }) {
                        ChatItemCard(chatItem, context)
                    }
                }
            }
        }
    }
}

/**
 * Dims resolved feedback: Resolved gives 0.3, any other status gives full opacity 1.
 */
fun getAlphaContainerChat(status: FeedbackStatus): Float = when (status) {
    FeedbackStatus.Resolved -> 0.3f
    else -> 1f
}
