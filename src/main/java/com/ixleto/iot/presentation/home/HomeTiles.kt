/*
 * Provides the building blocks of the home screen: two chip styles, the stories row, the button
 * that toggles the device-card layout, and the list and square device cards. Both cards open the
 * device screen by the device MAC on tap and hand long presses to the caller. They share the
 * private image and title helpers at the end of the file, so a change there affects both layouts.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.ixleto.iot.presentation.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.ixleto.iot.application.home.HomeViewModel
import com.ixleto.iot.application.home.StoryViewModel
import com.ixleto.iot.presentation.home.widgets.HomeInfoWidget
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.data.model.localize
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.ext.getHomeOnItem
import com.gardaria.core.presentation.controls.SwitchWidget
import com.gardaria.core.domain.content.ContentSection
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.layouts.OutlinedTileCard

/**
 * A room filter chip of the home screen.
 */
@Composable
fun FilledChip(selected: Boolean, text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The end padding is chained after the caller's modifier, so every chip gets an 8 dp gap on
    // its right even when a modifier is passed.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(text) },
        modifier = modifier.padding(end = 8.dp),
    )
}

/**
 * An outlined choice chip (e.g. the day / week / month switch of a chart).
 */
@Composable
fun OutlinedChip(title: String, isSelected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Draws the same FilterChip with the same gap as FilledChip; only the parameter names and
    // their order differ.
    FilterChip(
        selected = isSelected,
        onClick = onClick,
        label = { Text(title) },
        modifier = modifier.padding(end = 8.dp),
    )
}

/**
 * The stories row of the content section; a tap opens the story screen at that story.
 */
@Composable
fun StoryCarousel(section: String, storyViewModel: StoryViewModel, onClick: (String) -> Unit) {
    // Keyed on Unit, so stories are refreshed once each time the carousel enters composition, not
    // when section changes.
    LaunchedEffect(Unit) { storyViewModel.refreshStories() }
    val content by storyViewModel.content.collectAsState()
    // Content that isn't a list gives an empty row; of the ContentSection entries, only the first
    // whose section matches is used.
    val items = (content as? List<*>)?.filterIsInstance<ContentSection>()
        ?.firstOrNull { it.section == section }?.contentSectionItems.orEmpty()
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(horizontal = 15.dp)) {
        // Stories are keyed by id, so two stories with the same id would make LazyRow throw. A
        // story without an image loads an empty-string model.
        items(items, key = { it.id }) { item ->
            Image(
                painter = rememberAsyncImagePainter(item.image?.localize()?.getImageUrl(0.3) ?: ""),
                contentDescription = item.title?.localize(),
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .combinedClickable(onClick = { onClick(item.id) }),
            )
        }
    }
}

/**
 * Switches the device cards between the list and the square layout; the choice is saved.
 */
@Composable
fun TileControls(
    isSquare: MutableState<Boolean>,
    mainViewModel: MainViewModel,
    navController: NavHostController,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The flag is flipped first and the new value is saved afterwards, so the stored preference
    // matches the layout now shown.
    IconButton(
        modifier = modifier,
        onClick = {
            isSquare.value = !isSquare.value
            AppPreferences.setDeviceCardsIsSquare(context, isSquare.value)
        },
    ) {
        // The icon shows the layout a tap switches to: the list icon while cards are square, the
        // grid icon otherwise.
        Icon(if (isSquare.value) Icons.Filled.ViewList else Icons.Filled.GridView, null)
    }
}

/**
 * A device in the list layout: image, name and its home info (state) items, with the quick on/off
 * switch of its home top layout; a tap opens the device page.
 */
@Composable
fun UserDeviceCard(
    item: UserDeviceItem,
    deviceManager: DeviceManager,
    homeViewModel: HomeViewModel,
    currentTime: Long,
    navController: NavHostController,
    userViewModel: UserViewModel,
    onLongClick: () -> Unit,
) {
    // The flow is remembered per MAC so that recomposition doesn't start a new collection. The
    // current state, read synchronously, is the initial value, so the first frame already shows
    // the device's state.
    val state = remember(item.userDevice.mac) { deviceManager.getDeviceStateFlow(item.userDevice.mac) }
        .collectAsState(deviceManager.getDeviceState(item.userDevice.mac))
    OutlinedTileCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp)) {
        Column {
            // Only this row is clickable, so taps on the switch below don't open the device page.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .combinedClickable(
                        onClick = { navController.navigate(AppDestinations.DeviceScreen(item.userDevice.mac)) },
                        onLongClick = onLongClick,
                    )
                    .padding(12.dp),
            ) {
                DeviceImage(item, Modifier.size(56.dp))
                Column(modifier = Modifier.padding(start = 12.dp)) {
                    Text400(deviceTitle(item))
                    // Receives the collected State itself rather than its current value.
                    HomeInfoWidget(item = item, actualDeviceState = state, userViewModel = userViewModel)
                }
            }
            // The switch appears only when the device has a home on item. Its action ignores every
            // argument except the layout item and hands that item, with this device, to the home
            // view model. The same state is passed for both of SwitchWidget's state parameters.
            item.device.getHomeOnItem()?.let { onItem ->
                SwitchWidget(item.device, item.userDevice, state, state, onItem, HandleDeviceLayoutItemAction { layoutItem, _, _, _, _, _, _, _, _, _, _ ->
                    homeViewModel.handleDeviceLayoutClick(item, layoutItem)
                })
            }
        }
    }
}

/**
 * A device in the square layout of the home screen's horizontal row.
 */
@Composable
fun UserDeviceSquareCard(
    item: UserDeviceItem,
    index: Int,
    itemsCount: Int,
    deviceManager: DeviceManager,
    homeViewModel: HomeViewModel,
    currentTime: Long,
    userViewModel: UserViewModel,
    shortcuts: Map<String, Any>,
    navController: NavHostController,
    onLongClick: () -> Unit,
) {
    // Outer cards get 15 dp at the row's edges, and inner gaps are 8 dp. With three cards, index 0
    // has start 15, index 1 has start 8, and index 2 has start 8 and end 15; a single card gets 15
    // on both sides.
    OutlinedTileCard(
        modifier = Modifier
            .padding(start = if (index == 0) 15.dp else 8.dp, end = if (index == itemsCount - 1) 15.dp else 0.dp)
            .width(200.dp),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .combinedClickable(
                    onClick = { navController.navigate(AppDestinations.DeviceScreen(item.userDevice.mac)) },
                    onLongClick = onLongClick,
                )
                .padding(12.dp),
        ) {
            DeviceImage(item, Modifier.height(120.dp).fillMaxWidth())
            Text400(deviceTitle(item), modifier = Modifier.padding(top = 8.dp))
        }
    }
}

/**
 * A device without an image gets an empty-string model. Fit keeps the whole picture visible,
 * unlike CroppedImage, which crops to fill.
 */
@Composable
private fun DeviceImage(item: UserDeviceItem, modifier: Modifier) {
    Image(
        painter = rememberAsyncImagePainter(item.device.image?.getImageUrl() ?: ""),
        contentDescription = null,
        contentScale = ContentScale.Fit,
        modifier = modifier,
    )
}

/**
 * Uses the user-given title first, then the device name, then an empty string; unlike the UI-test
 * screen, there is no MAC fallback.
 */
private fun deviceTitle(item: UserDeviceItem): String = item.userDevice.title ?: item.device.name ?: ""
