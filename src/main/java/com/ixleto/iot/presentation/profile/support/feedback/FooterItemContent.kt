package com.ixleto.iot.presentation.profile.support.feedback

import android.graphics.Bitmap
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gardaria.core.data.model.AttachmentFileItem

// Content of one attachment cell in the chat footer row.
class FooterItemContent(
    private val onAttachmentClick: (AttachmentFileItem) -> Unit,
    private val attachments: List<AttachmentFileItem>,
) {

    /**
     * Renders the attachment at index as a square cell, a quarter of the parent's width.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must be within attachments, otherwise this throws.
        val attachment = attachments[index]

        // The click lambda is remembered per callback and attachment, so recomposition reuses it.
        AttachmentItem(
            modifier = with(scope) { Modifier.fillParentMaxWidth(0.25f) }.aspectRatio(1.0f),
            // Images larger than 1080x1920 are scaled down to fit within 1080x1920, keeping the aspect ratio.
            icon = attachment.image?.let {
                if (it.width > 1080 || it.height > 1920) {
                    // The other side keeps the ratio with integer division, e.g. 2160x3840 becomes
                    // 1080x1920.
                    if (it.width * 1920 >= it.height * 1080) {
                        Bitmap.createScaledBitmap(it, 1080, it.height * 1080 / it.width, true)
                    } else {
                        Bitmap.createScaledBitmap(it, (it.width * 1920 / it.height).coerceAtLeast(1), 1920, true)
                    }
                } else {
                    it
                }
            },
            name = attachment.name,
            onClick = remember(onAttachmentClick, attachment) { { onAttachmentClick(attachment) } }
        )
    }
}
