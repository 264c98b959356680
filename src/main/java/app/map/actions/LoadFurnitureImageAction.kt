/*
 * Loads a furniture image with Coil and writes the result into the caller's image state flow.
 * Whatever the outcome, it then drops its key from the view model's loading jobs and bumps the
 * redraw counter.
 */
package app.map.actions

import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.asImageBitmap
import coil.request.ImageRequest
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.McuFurnitureElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Loads a furniture image using Coil, updates the state, and triggers redraw.
 */
internal class LoadFurnitureImageAction(
    private val viewModel: MapViewModel,
    private val imageUrl: String,
    private val imageState: MutableStateFlow<McuFurnitureElement.ImageLoadState>,
    private val jobKey: String
) {
    suspend operator fun invoke() {
        // Hardware bitmaps are turned off, so the result is a software bitmap that can be wrapped
        // for Compose drawing.
        val request = ImageRequest.Builder(viewModel.application)
            .data(imageUrl)
            .allowHardware(false)
            .build()
        try {
            val result = viewModel.imageLoader.execute(request).drawable
            // A drawable that is not a BitmapDrawable gives null and is reported as Error.
            val imageBitmap = (result as? BitmapDrawable)?.bitmap

            if (imageBitmap != null) {
                imageState.value = McuFurnitureElement.ImageLoadState.Success(imageBitmap.asImageBitmap())
            } else {
                imageState.value = McuFurnitureElement.ImageLoadState.Error
            }
        } catch (e: Exception) {
            imageState.value = McuFurnitureElement.ImageLoadState.Error
        } finally {
            // This runs in finally, so a failed or throwing load still frees its job key and still
            // triggers a redraw.
            viewModel.loadingJobs.remove(jobKey)
            // Trigger redraw
            viewModel._redrawMcuFurnitureTrigger.update { it + 1 }
        }
    }
}
