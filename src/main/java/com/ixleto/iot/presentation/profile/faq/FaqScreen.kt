/*
 * Shows the FAQ as a titled screen whose entries are read from a bundled JSON asset each time
 * FaqScreen composes. FaqScreen loads the list and hands it to commonScreenContent. That function
 * wraps the list in a full-size lazy column. populateLazyColumn then emits one expandable row per
 * entry, with the localized question as its headline and the localized answer as its body,
 * followed by a trailing spacer.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ixleto.iot.presentation.profile.faq

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.data.model.FaqItem
import com.gardaria.core.utils.StringUtils
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.core.widgets.layouts.ExpandableListItem
import com.gardaria.core.widgets.layouts.LazyColumn
import kotlinx.serialization.builtins.ListSerializer
import com.gardaria.core.data.model.localize

@Composable
fun FaqScreen() {
    val items = getItems(LocalContext.current)
    CommonScreen(
        title = stringResource(R.string.faq)
    ) {
        commonScreenContent(items)
    }
}

@Composable
private fun commonScreenContent(list: List<FaqItem>) {
    LazyColumn(
        Modifier.fillMaxSize()
    ) {
        populateLazyColumn(list)
    }
}

private fun LazyListScope.populateLazyColumn(list: List<FaqItem>) {
    items(
        list,
        key = { itemKey(it) }
    ) { faqItem ->
        ExpandableListItem(
            headlineContent = { Text(text = faqItem.question.localize() ?: "") },
            colors = ListItemDefaults.colors(containerColor = Color.Transparent)
        ) {
            // A null localization is shown as empty text, so the row is still displayed.
            Text(text = faqItem.answer.localize() ?: "")
        }
    }
    // This is added after the items call, so the spacer stays last even when the list is empty.
    item(content = ComposableSingletonsFaqScreen.bottomSpacer)
}

/**
 * The key is the entry's hashCode as a string, so it follows FaqItem's own hash implementation.
 */
private fun itemKey(faqItem: FaqItem): Any {
    return faqItem.hashCode().toString()
}

// Loads the FAQ entries from the bundled asset; an unreadable or malformed file yields an empty list.
fun getItems(context: Context): List<FaqItem> {
    var rawData: String
    try {
        rawData = StringUtils.fromAsset("faq/faq.json", context)
    } catch (e: Exception) {
        rawData = ""
    }
    // This expects a top-level JSON array of FaqItem objects, and any decoding exception is caught
    // here.
    return try {
        jsonDecoder.decodeFromString(ListSerializer(FaqItem.serializer()), rawData)
    } catch (e: Exception) {
        ArrayList()
    }
}
