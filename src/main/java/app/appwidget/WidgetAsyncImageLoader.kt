/*
 * Runs one Coil request with a freshly built loader and logs the throwable on failure; success
 * reaches callers only through the request's own target.
 */
package app.appwidget

import android.content.Context
import android.util.Log

import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.ImageResult

internal suspend fun loadWidgetImage(context: Context, request: ImageRequest) {
    val imageLoader: ImageLoader = ImageLoader.Builder(context).build()
    val imageResult: ImageResult = imageLoader.execute(request)
    if (imageResult is ErrorResult) {
        Log.e("Widget async image", "Image request error:", imageResult.throwable)
    }
}
