/*
 * Shows a two-column grid of device categories that drills down into the devices of one category,
 * with all state held in the view model. With no category selected, each tile takes a device from
 * categoryDevices and shows its plural type name; tapping it writes that device's classType into
 * vm.selectedCategory. Once a category is set, the title and grid switch to devicesInCategory, and
 * tapping a device opens demo slides for its type and vendor. The system back gesture and the
 * top-bar back button both clear the selection to return to the category list.
 */
package com.ixleto.iot.presentation.devices

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.ixleto.iot.R
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.devices.DeviceCategoriesViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.isHidden
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.domain.device.entities.DeviceClass
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.presentation.strings.getDeviceTypeNamePlural
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.utils.DeviceImageUtils

@Composable
fun DeviceCategoriesScreen(vm: DeviceCategoriesViewModel) {
    val selectedCategory by vm.selectedCategory.collectAsState()
    // categoryDevices comes from LiveData rather than a flow, so it is null until the first
    // emission, and the category grid stays empty until then.
    val categoryDevices by vm.categoryDevices.observeAsState()
    val devicesInCategory by vm.devicesInCategory.collectAsState()
    val context = getCurrentContext()

    // Enabled only while a category is selected, so at the top level a back press goes to the
    // normal navigation back stack instead of being swallowed here.
    BackHandler(selectedCategory != null) {
        clearSelectedCategory(vm)
    }

    // With a category chosen, the title is its plural type name; with none, it is the generic
    // categories string.
    val title = selectedCategory?.getDeviceTypeNamePlural(context) ?: stringResource(R.string.categories_devices)

    CommonScreen(
        title = title,
        onBackClick = if (selectedCategory != null) {
            { resetSelectedCategory(vm) }
        } else null,
        content = { buildCategoriesContent(selectedCategory, devicesInCategory, categoryDevices, vm, this) }
    )
}

/**
 * Writing null to selectedCategory makes the next composition show the category list and title
 * again.
 */
private fun clearSelectedCategory(model: DeviceCategoriesViewModel) {
    model.selectedCategory.value = null
}

private fun resetSelectedCategory(model: DeviceCategoriesViewModel) {
    model.selectedCategory.value = null
}

private fun selectCategoryOfDevice(model: DeviceCategoriesViewModel, device: Device) {
    // The selection comes from the tapped device's classType, so a category tile selects whatever
    // class its device reports.
    model.selectedCategory.value = device.classType
}

private fun navigateToDemoSlides(navController: NavHostController, device: Device) {
    // The destination is keyed only by type and vendor, so devices sharing both open the same
    // slides.
    navController.navigate(AppDestinations.DemoSlides(device.type, device.vendor))
}

@Composable
private fun buildCategoriesContent(
    selectedCategory: DeviceClass?,
    devicesInCategory: List<Device>,
    categoryDevices: ArrayList<Device>?,
    model: DeviceCategoriesViewModel,
    scope: BoxScope
) {
    LazyVerticalGrid(GridCells.Fixed(2)) {
        buildDeviceGrid(selectedCategory, devicesInCategory, categoryDevices, model, this)
    }
}

private fun buildDeviceGrid(
    selectedCategory: DeviceClass?,
    devicesInCategory: List<Device>,
    categoryDevices: ArrayList<Device>?,
    model: DeviceCategoriesViewModel,
    grid: LazyGridScope
) {
    // The selection decides which list fills the grid; the other list is ignored for this
    // composition.
    if (selectedCategory != null) {
        devicesInCategory.forEachIndexed { index, device ->
            grid.item {
                composeDeviceInCategoryItem(device, index, devicesInCategory, this)
            }
        }
    } else {
        // If categoryDevices has not emitted yet, no items are added.
        categoryDevices?.forEachIndexed { index, device ->
            grid.item {
                composeDeviceCategoryItem(device, model, index, categoryDevices, this)
            }
        }
    }
}

@Composable
private fun composeDeviceInCategoryItem(
    device: Device,
    index: Int,
    devicesInCategory: List<Device>,
    scope: LazyGridItemScope
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        DeviceInCategoryTile(device)

        // Only the last item gets a 10dp spacer below it. For example, with 5 devices only index 4
        // gets it, so in two columns just that one cell is taller.
        if(index == devicesInCategory.size - 1) Spacer(Modifier.height(10.dp))
    }
}

@Composable
private fun composeDeviceCategoryItem(
    device: Device,
    model: DeviceCategoriesViewModel,
    index: Int,
    categoryDevices: ArrayList<Device>?,
    scope: LazyGridItemScope
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        DeviceCategoryTile(device, model)

        // The null fallback to index 0 is not reached from buildDeviceGrid, which adds no items
        // when the list is null.
        if(index == (categoryDevices?.let { it.size - 1 } ?: 0)) Spacer(Modifier.height(10.dp))
    }
}

@Composable
private fun DeviceCategoryTile(device: Device, model: DeviceCategoriesViewModel) {
    val context = getCurrentContext()
    // If no transparent image is found, the URL becomes an empty string, which is still handed to
    // the async painter.
    val deviceImageURL = (DeviceImageUtils.getDeviceTransparentImage(device)?.getImageUrl(0.5) ?: "")
    val deviceTypeName = device.getDeviceTypeNamePlural(context)
    GenericDeviceTile(
        imageUrl = deviceImageURL,
        name = deviceTypeName,
        onClick = { selectCategoryOfDevice(model, device) }
    )
}

@Composable
private fun DeviceInCategoryTile(device: Device) {
    val imageUrl = DeviceImageUtils.getDeviceTransparentImage(device)?.getImageUrl(0.5) ?: ""
    val name = device.name ?: ""
    // The provided controller must be a NavHostController; any other type makes this cast throw
    // during composition.
    val navController = LocalAppNavController.current as NavHostController
    GenericDeviceTile(
        imageUrl = imageUrl,
        name = name,
        isHidden = device.isHidden,
        onClick = { navigateToDemoSlides(navController, device) }
    )
}

@Composable
private fun GenericDeviceTile(
    imageUrl: String,
    name: String,
    isHidden: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // The clickable modifier is applied first, so the whole 90dp area, padding included, takes
    // taps; without onClick the tile is inert.
    Column(
        modifier = (onClick?.let { click ->
            Modifier.clickable { click() }
        } ?: Modifier)
            .size(90.dp)
            .padding(horizontal = 6.dp)
            .padding(bottom = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = rememberAsyncImagePainter(imageUrl),
            contentDescription = null,
            modifier = Modifier.size(80.dp).alpha(if (isHidden) 0.25f else 1f).padding(bottom = 4.dp),
        )
        Text400(
            name,
            modifier = Modifier.alpha(if (isHidden) 0.5f else 1f),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}
