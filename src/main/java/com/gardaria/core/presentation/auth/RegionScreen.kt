/*
 * Shows a searchable list of countries, each held as a Locale, and passes the chosen one to
 * onSelect. A LaunchedEffect filters the full country list by display name whenever the query text
 * changes. The search display mode then decides which list to show. That list is copied into local
 * state, which the LazyColumn reads. Clearing the search resets both the query and the list. Each
 * row gets a test tag built from its position.
 */
package com.gardaria.core.presentation.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.gardaria.core.R
import com.gardaria.core.domain.uitest.TestTags
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.getAllCountryList
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.core.widgets.searchView.SearchDisplay
import com.gardaria.core.widgets.searchView.SearchState
import com.gardaria.core.widgets.searchView.SearchTopBar
import com.gardaria.core.widgets.searchView.rememberSearchState
import java.util.Locale

/***
 * Screen for select country
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("ModifierComposed")
@Composable
fun RegionScreen(onSelect: (Locale) -> Unit, onBack: (() -> Unit)? = null) {
    val context = LocalContext.current
    val searchState: SearchState<Locale> = rememberSearchState()
    val countries = remember { mutableStateOf(getAllCountryList()) }
    // Keyed on the query text, so a new filter pass starts on every edit. An empty query matches
    // every country, because any string contains the empty string.
    LaunchedEffect(searchState.query.text) {
        // The searching flag is raised around the filter so that SearchTopBar shows its loading
        // indicator through isLoading.
        searchState.searching = true
        val query = searchState.query.text
        // Matching is a case-insensitive substring test on the country name in the default display
        // language. For example, with English names "ger" matches "Germany".
        searchState.searchResults = getAllCountryList().filter { it.displayCountry.contains(query, ignoreCase = true) }
        searchState.searching = false
    }
    // Initial results and suggestions both show every country, and no results shows an empty list.
    // Only the results mode uses the filtered list.
    val allCountryList =
        when (searchState.searchDisplay) {
            SearchDisplay.InitialResults -> getAllCountryList()
            SearchDisplay.NoResults -> listOf()
            SearchDisplay.Results -> searchState.searchResults
            SearchDisplay.Suggestions -> getAllCountryList()
        }
    // This is overwritten on every recomposition, so the full list that onClear sets lasts only
    // until the mode-based choice above is computed again.
    countries.value = allCountryList
    Scaffold(
        topBar = {
            SearchTopBar(
                query = searchState.query,
                onQueryChange = { searchState.query = it },
                onClear = {
                    searchState.query = TextFieldValue("")
                    countries.value = getAllCountryList()
                },
                onBack = onBack,
                isLoading = searchState.searching,
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        content = { padding ->
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .testTagRecorder("CountriesList")) {
                // For an empty list, the indexed items below add no rows, so this message is the
                // only entry shown.
                if (countries.value.isEmpty()) {
                    item {
                        Box(
                            modifier = Modifier.fillMaxWidth().height(48.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = context.getString(R.string.nothing_found),
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }
                    }
                }
                // The index is the row's position in the list currently shown, so a country's test
                // tag changes as the filter narrows the list. The leading text shows the country
                // code.
                itemsIndexed(countries.value) { index, locale ->
                    ListItem(
                        headlineContent = { Text(text = locale.displayCountry) },
                        modifier = Modifier
                            .testTagRecorder(TestTags.COUNTRY_TAG(index))
                            .clickable { onSelect(locale) },
                        leadingContent = { Text(text = locale.country) },
                        colors = ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.background),
                    )
                    // Each row is followed by a divider that is inset by 8 dp on both sides.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            color = MaterialTheme.colorScheme.onBackground,
                        )
                    }
                }
            }
        },
    )
}
