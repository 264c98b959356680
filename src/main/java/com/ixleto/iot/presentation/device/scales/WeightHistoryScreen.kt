/*
 * Shows the user's saved weighings as a list where each row can be swiped away, or a centred
 * message when there are none. WeightHistoryScreen collects the view model's weight history as
 * Compose state, so each new list it emits redraws the screen. Every row keeps its own swipe
 * state, and a finished right-to-left swipe asks the view model to delete that entry.
 * WeightRowContent draws a single row from the stored timestamp and weight.
 */
package com.ixleto.iot.presentation.device.scales

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import app.history.ui.SwipeBackgroundContent
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.widgets.layouts.ListItemPd
import java.text.DateFormat
import java.util.Date
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.layouts.CardList
import com.gardaria.core.widgets.layouts.LazyColumn

@Composable
fun WeightHistoryScreen(userViewModel: UserViewModel) {
    // The list is read through weights.value in several places below, and all of those reads see
    // the same snapshot during one composition.
    val weights = userViewModel.userWeightHistory.collectAsState()
    CommonScreen(
        title = stringResource(R.string.weight_history),
        content = {
            if (weights.value.isEmpty()) {
                // The column fills the screen so Arrangement.Center can centre the message
                // vertically; the scroll modifier keeps the text reachable if it is taller than
                // the space.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text400(
                        text = stringResource(R.string.no_data_saved),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                CardList(horizontalPadding = 16.dp) {
                    LazyColumn {
                        items(weights.value) { weight ->
                            val dismissState = key(weight) {
                                rememberSwipeToDismissBoxState(
                                    initialValue = SwipeToDismissBoxValue.Settled,
                                    confirmValueChange = { value ->
                                        when (value) {
                                            // Deletion is requested only when the swipe targets
                                            // EndToStart, and true lets the box settle in that
                                            // dismissed position.
                                            SwipeToDismissBoxValue.EndToStart -> {
                                                userViewModel.deleteUserWeight(weight)
                                                return@rememberSwipeToDismissBoxState true
                                            }

                                            else -> {
                                                return@rememberSwipeToDismissBoxState false
                                            }
                                        }
                                    }
                                )
                            }

                            // The divider sits outside the swipe box, so it stays in place while
                            // the row slides. Calling last() is safe here because this branch only
                            // runs when the list is non-empty.
                            Column {
                                SwipeToDismissBox(
                                    state = dismissState,
                                    backgroundContent = { SwipeBackgroundContent(dismissState) },
                                    modifier = Modifier.padding(vertical = 4.dp),
                                    enableDismissFromStartToEnd = false,
                                    enableDismissFromEndToStart = true,
                                    content = { WeightRowContent(weight) }
                                )

                                // Separator between rows, omitted after the last entry
                                if (weights.value.last() != weight) {
                                    HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
                                }
                            }
                        }
                    }
                }
            }
        }
    )

}

/** One saved weighing: its date and time, and the weight in kilograms. */
@Composable
private fun WeightRowContent(weight: UserWeight) {
    // The weight is rounded to one decimal place with the default locale, so a stored 72.46 is
    // shown as "72.5" followed by the kilogram suffix, with a comma as the separator in some
    // locales.
    ListItemPd(
        backgroundColor = ExtendedColorScheme.background,
        trailingContent = { Text400("%.1f %s".format(weight.weight, stringResource(R.string.suffix_kilograms))) },
    ) {
        // The stored date is passed to Date as epoch milliseconds and shown as a medium-length
        // date with a short time, in the default locale and time zone.
        Text400(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(weight.date)))
    }
}
