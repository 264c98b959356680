/*
 * Lists four states a search view can show: initial results, suggestions, results or no results,
 * with a read-only entries list.
 */
package com.gardaria.core.widgets.searchView;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SearchDisplay {
    InitialResults, Suggestions, Results, NoResults;

    private static final EnumEntries<SearchDisplay> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SearchDisplay> getEntries() {
        return $ENTRIES;
    }
}
