/*
 * Renders a header item's time as auto-sized text, using the SimpleDateFormat passed in, with the
 * color and font size read from the current theme values.
 */
package app.chat.background

import androidx.compose.runtime.Composable
import com.ixleto.iot.application.profile.chat.HeaderItem
import com.gardaria.core.widgets.AutoSizedText
import d0.x
import G1.k_2
import M0.p
import app.compose.theme.j0_2
import app.compose.theme.S4_2
import java.text.SimpleDateFormat

/**
 * Card content showing the header's time formatted with [dateFormat].
 */
class HeaderDateCardContent(private val dateFormat: SimpleDateFormat, private val header: HeaderItem) {
    @Composable
    fun x.Content() {
        // The date string is formatted again from header.time on each recomposition rather than
        // being cached.
        AutoSizedText(
            text = dateFormat.format(header.time),
            color = S4_2.a
                .current.l,
            textAlign = k_2(3),
            fontSize = j0_2.a.current.o,
            modifier = androidx.compose.foundation.layout.a.l(p.a, 6f)
        )
    }
}
