package app.help.functions

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.help.ChatItem
import com.ixleto.iot.presentation.profile.support.getAlphaContainerChat
import com.gardaria.core.data.model.FeedbackStatus
import com.gardaria.core.widgets.AutoSizedText

@Composable
fun ChatItemCard(chatItem: ChatItem, context: Context) {
    // Row: support icon, message column and open button
    Row(
        Modifier.fillMaxWidth().alpha(getAlphaContainerChat(chatItem.feedback.status)),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon box with the "answered" badge
        // The row is split by weights 1, 5 and 1 for the icon, text and button. Of the space
        // left after the 8 spacing, the icon and the button each get 1/7 and the text gets
        // 5/7.
        Box(Modifier.weight(1.0f)) {
            Icon(
                painterResource(R.drawable.ic_support), null,
                Modifier.fillMaxWidth().aspectRatio(1.0f).clip(CircleShape).align(Alignment.Center)
            )
            if (chatItem.feedback.status == FeedbackStatus.Answered) {
                Image(
                    rememberDrawablePainter(ContextCompat.getDrawable(context, R.drawable.circular)), null,
                    Modifier.fillMaxWidth(0.2f).aspectRatio(1.0f).align(Alignment.TopEnd)
                )
            }
        }

        // Column with timestamp and message text
        Column(Modifier.weight(5.0f)) {
            AutoSizedText(
                Modifier.fillMaxWidth(), stringResource(R.string.chat_timestamp, chatItem.feedback.timestamp),
                style = MaterialTheme.typography.titleSmall, textAlign = TextAlign.Start, maxLines = 1,
                color = MaterialTheme.colorScheme.onBackground
            )
            AutoSizedText(
                Modifier.fillMaxWidth(), chatItem.feedback.text,
                style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Start, maxLines = 1,
                color = MaterialTheme.colorScheme.onBackground
            )
        }

        // The card itself opens the feedback; the button only shows the answer icon.
        IconButton({}, Modifier.weight(1.0f)) {
            Icon(painterResource(R.drawable.ic_answer), null)
        }
    }
}
