package com.gardaria.core.widgets.searchView

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

/**
 * SearchState holds the current state of a search view: query, focus, searching flag, suggestions and results.
 * It is also responsible for tracking the current SearchDisplay mode.
 */
class SearchState<T>(
    query: TextFieldValue,
    focused: Boolean,
    searching: Boolean,
    suggestions: List<T>,
    searchResults: List<T>
) {
    /**
     * Each field sits in a holder from mutableStateOf, and the accessors only read and write its value.
     */
    private val _query: MutableState<TextFieldValue> = mutableStateOf(query)
    var query: TextFieldValue
        get() = _query.value
        set(value) {
            _query.value = value
        }

    private val _focused: MutableState<Boolean> = mutableStateOf(focused)

    var focused: Boolean
        get() = _focused.value
        set(value) {
            _focused.value = value
        }
    private val _isSearching: MutableState<Boolean> = mutableStateOf(searching)
    var searching: Boolean
        get() = _isSearching.value
        set(value) {
            _isSearching.value = value
        }

    private val _suggestions: MutableState<List<T>> = mutableStateOf(suggestions)

    var suggestions: List<T>
        get() = _suggestions.value
        set(value) {
            _suggestions.value = value
        }

    private val _searchResults: MutableState<List<T>> = mutableStateOf(searchResults)
    var searchResults: List<T>
        get() = _searchResults.value
        set(value) {
            _searchResults.value = value
        }


    /**
     * Recomputed on every read. Order matters: an empty query is decided by focus alone, so
     * NoResults and Results only appear once the query has text.
     */
    val searchDisplay: SearchDisplay
        get() = when {
            !_focused.value && query.text.isEmpty() -> SearchDisplay.InitialResults
            _focused.value && query.text.isEmpty() -> SearchDisplay.Suggestions
            searchResults.isEmpty() -> SearchDisplay.NoResults
            else -> SearchDisplay.Results
        }

    override fun toString(): String {
        // Logs only the list sizes, not their contents.
        return "🚀 State query: ${query}, focused: ${focused}, searching: ${searching} suggestions: ${suggestions.size}, searchResults: ${searchResults.size},  searchDisplay: $searchDisplay"
    }

}
