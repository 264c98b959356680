package com.gardaria.core.data.model

/**
 * Sealed class representing the states of a network operation.
 *
 * - [Idle]: The state when no action/operation is in progress. Indicates the system is idle.
 * - [Loading]: The state when a network operation is in progress. Indicates the system is loading.
 */
sealed class NetworkState {

    /**
     * Represents the idle state where no network operation is actively being processed.
     */
    data object Idle : NetworkState()

    /**
     * Represents the loading state where a network operation is actively being processed.
     */
    data object Loading : NetworkState()

}
