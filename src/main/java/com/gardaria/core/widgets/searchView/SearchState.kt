package com.gardaria.core.widgets.searchView

import A1.B_2
import z0.c0_2
import z0.c_2

/**
 * SearchState holds the current state of a search view: query, focus, searching flag, suggestions and results.
 * It is also responsible for tracking the current SearchDisplay mode.
 */
class SearchState<T>(
    query: B_2,
    focused: Boolean,
    searching: Boolean,
    suggestions: List<T>,
    searchResults: List<T>
) {
    /**
     * Each field sits in a holder from c_2.x, and the accessors only read and write its value.
     */
    private val _query: c0_2<B_2> = c_2.x(query)
    var query: B_2
        get() = _query.value
        set(value) {
            _query.value = value
        }

    private val _focused: c0_2<Boolean> = c_2.x(focused)

    var focused: Boolean
        get() = _focused.value
        set(value) {
            _focused.value = value
        }
    private val _isSearching: c0_2<Boolean> = c_2.x(searching)
    var searching: Boolean
        get() = _isSearching.value
        set(value) {
            _isSearching.value = value
        }

    private val _suggestions: c0_2<List<T>> = c_2.x(suggestions)

    var suggestions: List<T>
        get() = _suggestions.value
        set(value) {
            _suggestions.value = value
        }

    private val _searchResults: c0_2<List<T>> = c_2.x(searchResults)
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
            !_focused.value && query.a.b.isEmpty() -> SearchDisplay.InitialResults
            _focused.value && query.a.b.isEmpty() -> SearchDisplay.Suggestions
            searchResults.isEmpty() -> SearchDisplay.NoResults
            else -> SearchDisplay.Results
        }

    override fun toString(): String {
        // Logs only the list sizes, not their contents.
        return "🚀 State query: ${query}, focused: ${focused}, searching: ${searching} suggestions: ${suggestions.size}, searchResults: ${searchResults.size},  searchDisplay: $searchDisplay"
    }

}
