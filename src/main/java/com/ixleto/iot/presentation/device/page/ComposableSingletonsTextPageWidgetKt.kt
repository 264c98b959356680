package com.ixleto.iot.presentation.device.page

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.layouts.ListItemPd

// List row showing the title and the subtitle as two lines of text
internal val textPageListItem: @Composable (Boolean?, Boolean?, Boolean?, String?, String?, Bitmap?, String?) -> Unit =
    { _, _, _, title, _, _, subtitle ->
        ListItemPd(horizontalArrangement = Arrangement.SpaceBetween) {
            // Null title or subtitle shows as empty text. The row ignores the flag, bitmap and
            // other string arguments.
            Text400(title ?: "")
            Text400(subtitle ?: "")
        }
    }
