/*
 * Lists users' last recorded weights plus a "weigh now" entry, so the user can pick a reference
 * weight for comparison. Picking a stored weight calls setParentWeight, sets savingState to
 * ParentWeightReading and then calls navigateBack, but only when proxyWeight is non-null;
 * otherwise showSnackbar is called instead. The "weigh now" entry sets the same saving state and
 * goes back without setting a weight. UserWeightCard draws every row, with the select flag
 * choosing its icon.
 */
package com.ixleto.iot.presentation.device.scales

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.ScalesSavingState
import com.gardaria.core.data.model.WeighingMode
import com.gardaria.core.ext.fmt
import com.gardaria.core.widgets.layouts.LazyColumn
import kotlinx.coroutines.launch

/**
 * The view model's flows are collected as Compose state, so the list recomposes whenever users or
 * weights change.
 */
@Composable
fun ParentWeightSelectionScreen(userViewModel: UserViewModel, weighingMode: WeighingMode, navigateBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val usersWeights = userViewModel.usersLastWeights.collectAsState()
    val lastReceivedWeight by userViewModel.lastReceivedWeight.collectAsState()
    val proxyWeight by userViewModel.proxyWeight.collectAsState()
    val lastUsers = userViewModel.localUsers.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    CommonScreen(
        title = stringResource(R.string.weight_for_comparison),
        content = {
            LazyColumn {
                // Each weight entry is matched to a local user by id; an entry whose userId has no
                // match in localUsers renders nothing at all.
                items(usersWeights.value) { weight ->
                    val user = lastUsers.value.firstOrNull { it.id == weight.userId }

                    if (user != null) {
                        UserWeightCard(
                            "${user.name} (${(weight.weight / 1000).fmt(2)})",
                            false
                        ) {
                            // The click handler runs in the remembered coroutine scope because
                            // showSnackbar is a suspend function.
                            scope.launch {
                                // proxyWeight is read through its State delegate when the
                                // coroutine runs, so it reflects the value at click time rather
                                // than when the row was composed.
                                if (proxyWeight == null) {
                                    snackbarHostState.showSnackbar(context.getString(R.string.weight_for_comparison))
                                } else {
                                    // The raw weight goes to setParentWeight, while the row label
                                    // shows it divided by 1000; both values are set before
                                    // navigateBack leaves the screen.
                                    userViewModel.setParentWeight(weight.weight)
                                    userViewModel.savingState.value = ScalesSavingState.ParentWeightReading
                                    navigateBack.invoke()
                                }
                            }
                        }
                    }
                }
                item {
                    // Unlike a stored-weight row, this entry neither checks proxyWeight nor calls
                    // setParentWeight; it only switches the saving state and goes back.
                    UserWeightCard(stringResource(R.string.weigh_now), true) {
                        userViewModel.savingState.value = ScalesSavingState.ParentWeightReading
                        navigateBack.invoke()
                    }
                }
                // A 16 dp spacer after the last row keeps it clear of the list's bottom edge.
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    )
}

/**
 * Because clickable is applied before padding, the click area covers the whole padded full-width
 * row. When select is true the AddCircle icon is shown; otherwise the Person icon is shown.
 */
@Composable
fun UserWeightCard(text: String, select: Boolean = false, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clickable(onClick = onClick)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The content description is null, so accessibility services announce only the row's
            // text.
            Icon(
                if (select) Icons.Filled.AddCircle
                else Icons.Filled.Person,
                null,
                modifier = Modifier.size(48.dp)
            )
            Text(
                text,
                modifier = Modifier.padding(start = 16.dp),
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
