/*
 * Draws the rows of a device's custom-attribute picker with Compose. View sends a header item to
 * AttributeHeader and a value item to AttributeItem, which it marks active when selectedParams
 * holds that value under the item's attribute name. AttributeItem shows a text-only tile when the
 * item has no image, and otherwise a row with the title and a square image that AttributeImage
 * loads asynchronously. A tap on either layout passes the attribute name and value to the
 * callback, which View binds to the view model's selectItem. The new choice is shown as picked
 * only when a new selectedParams is passed in.
 */
package com.ixleto.iot.presentation.configurator.customattrs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.gardaria.core.application.configurator.custom_attrs.AttributeValueItem
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.application.configurator.custom_attrs.CustomAttributeItem
import com.gardaria.core.application.configurator.custom_attrs.HeaderItem
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.widgets.AutoSizedText
import com.gardaria.tools.logwriter.Log

private const val TAG = "DeviceAttributes"

@Composable
fun AttributeHeader(
    item: HeaderItem,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = item.title, modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(16.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
        )
    }
}

@Composable
fun AttributeImage(
    source: String,
) {
    // The null contentDescription leaves the picture without a spoken label for accessibility
    // services, and aspectRatio(1f) keeps it square.
    Image(
        painter = rememberAsyncImagePainter(source),
        contentDescription = null,
        modifier = Modifier
            .aspectRatio(1f)
            .padding(4.dp)
    )
}

@Composable
fun AttributeItem(
    modifier: Modifier,
    item: AttributeValueItem,
    isActive: Boolean,
    onSelect: (String, String) -> Unit,
) {
    // This runs on every recomposition of the item, so each redraw of the list writes one debug
    // line per value item.
    Log.d(TAG, "build item $item")

    // The title falls back to the attribute name when no title is set, so both layouts always have
    // text to show.
    val title = item.title ?: item.attrName
    val image = item.image?.getImageUrl()
    // When the item has no image URL, it gets the 80 dp text tile; otherwise it gets the 116 dp
    // row with a picture.
    if (image == null) {
        val textStyle = MaterialTheme.typography.titleSmall.copy(
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
        )
        Box(
            modifier = modifier
                .height(80.dp)
                .fillMaxWidth()
                .clickable {
                    onSelect(item.attrName, item.attrValue)
                }
                .then(
                    if (isActive) {
                        // Only the active tile gets a border with corners rounded by 10 percent;
                        // an inactive tile adds nothing to the caller's modifier chain.
                        Modifier.border(
                            BorderStroke(1.5.dp, MaterialTheme.colorScheme.onSurface),
                            RoundedCornerShape(10),
                        )
                    } else {
                        Modifier
                    }
                ),
        ) {
            AutoSizedText(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                style = textStyle,
                textAlign = TextAlign.Center,
                maxLines = 1,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    } else {
        Row(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth()
                .size(116.dp)
                .clickable {
                    onSelect(item.attrName, item.attrValue)
                }
                .clickable {
                    onSelect(item.attrName, item.attrValue)
                },
        ) {
            val textStyle = MaterialTheme.typography.titleSmall.copy(fontSize = 16.sp)
            // The title box and the trailing Spacer both have weight 1f. The width left after the
            // image is therefore split evenly, which keeps the image centred in the row.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            ) {
                AutoSizedText(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    style = textStyle,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
            Box(
                modifier = if (isActive) {
                    // In this layout the active border goes around the image only, not the whole
                    // row, and it uses the outline colour instead of onSurface.
                    Modifier.border(
                        BorderStroke(1.5.dp, MaterialTheme.colorScheme.outline),
                        RoundedCornerShape(10),
                    )
                } else {
                    Modifier
                },
            ) {
                AttributeImage(image)
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * One row of the attribute list: a header, or a value that shows as picked while it is the stored
 * value of its attribute and is picked by a tap.
 */
@Composable
fun CustomAttributeItem.View(model: ConfigCustomViewModel, selectedParams: Map<String, String>) {
    // Any other item type draws nothing, because this when has no else branch. For example, with
    // selectedParams {"color" to "red"}, the value item color/red is active, while color/blue is
    // not, and neither would be if "color" were absent from the map.
    when (this) {
        is HeaderItem -> AttributeHeader(this)
        is AttributeValueItem -> AttributeItem(
            Modifier.padding(4.dp),
            this,
            selectedParams[attrName] == attrValue,
            model::selectItem,
        )
    }
}
