/*
 * Holds three private string constants, value, values and graph, readable only inside this class.
 */
package com.gardaria.core.domain.device.history;

public final class HistoryParamsKt {
    private static final String HISTORY_VALUE = "value";

    private static final String HISTORY_VALUES = "values";

    private static final String HISTORY_GRAPH = "graph";
}
