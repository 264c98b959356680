/*
 * Helpers that push values into views: Glide image loads that show a cache-only thumbnail first,
 * image resources, localized text and visibility. A null url or resId clears the image instead of
 * loading.
 */
package com.gardaria.core.binding

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.utils.LocaleUtils

@Suppress("unused")
object BindingAdapters {
    private val TAG = BindingAdapters::class.java.simpleName

    fun loadImageFromUrl(imageView: ImageView, url: String?) {
        if (url == null) {
            imageView.setImageDrawable(null)
        } else {
            // Reads only from Glide's caches, so a stored copy shows at once while the full load
            // runs; if nothing is cached this request fails and the full load still proceeds.
            val thumbnailRequest: RequestBuilder<Drawable> =
                Glide.with(imageView.context.applicationContext).load(url)
                    .onlyRetrieveFromCache(true)
            // Stores both source and transformed data on disk but skips the memory cache; the
            // application context keeps the request off the view's Activity lifecycle.
            Glide.with(imageView.context.applicationContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                .thumbnail(thumbnailRequest).into(imageView)
        }
    }

    fun loadImageFromUrlCached(
        imageView: ImageView,
        url: String?,
        headers: Map<String, String>? = null
    ) {
        if (url == null) {
            imageView.setImageDrawable(null)
        } else {
            // Same flow as loadImageFromUrl, but the thumbnail request comes from
            // ImageUtils.loadCachedGlideImage with the optional headers.
            Glide.with(imageView.context.applicationContext)
                .load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .thumbnail(
                    ImageUtils.loadCachedGlideImage(
                        imageView,
                        url,
                        headers
                    )
                )
                .into(imageView)
        }
    }

    fun setImageResource(imageView: ImageView, resId: Int?) {
        if (resId == null) imageView.setImageDrawable(null)
        else imageView.setImageResource(resId)
    }

    fun setLocalizedText(textView: TextView, map: Map<String, String>?) {
        textView.text = LocaleUtils.getLocalized(map)
    }

    fun showHide(view: View, visible: Boolean) {
        // GONE, not INVISIBLE, so a hidden view takes no layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
