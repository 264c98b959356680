/*
 * A GetContent contract whose intent also lists image and video MIME types in EXTRA_MIME_TYPES, so
 * pickers that honor that extra offer both kinds.
 */
package com.ixleto.iot.application.profile.chat

import androidx.activity.result.contract.ActivityResultContracts
import android.content.Context
import android.content.Intent

class GetMediaActivityResultContract : ActivityResultContracts.GetContent() {
    override fun createIntent(context: Context, input: String): Intent {
        val intent: Intent = super.createIntent(context, input)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        return intent
    }
}
