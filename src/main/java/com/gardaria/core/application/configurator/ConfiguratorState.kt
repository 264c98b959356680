/*
 * Describes one step of the device configuration flow as a status plus an optional error and an
 * untyped extra payload. The constructor is private, so callers pick from the companion's shared
 * instances for payload-free steps or from its factory functions for steps that carry an error, an
 * SSID or a device ID. Equality covers all three fields, so two states with the same status but
 * different errors are not equal.
 */
package com.gardaria.core.application.configurator

/**
 * extra has no fixed type: wifiAlreadyConnected stores an SSID in it and configuredFailed a device
 * ID, so readers must check the status before casting it.
 */
data class ConfiguratorState private constructor(
    val configuratorStatus: ConfiguratorStatus,
    val error: ConfiguratorError? = null,
    val extra: Any? = null
) {

    /**
     * Compares status, error and extra in that order; the class check rejects null and any other
     * type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ConfiguratorState

        if (configuratorStatus != other.configuratorStatus) return false
        if (error != other.error) return false
        if (extra != other.extra) return false

        return true
    }

    /**
     * Uses a 31-multiplier hash over the same three fields, counting null fields as 0, so it stays
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = configuratorStatus.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        return result
    }

    companion object {

        val discoverInstruction = ConfiguratorState(
            ConfiguratorStatus.DISCOVER_INSTRUCTION
        )

        val initial = ConfiguratorState(
            ConfiguratorStatus.INITIAL
        )

        val initialCustom = ConfiguratorState(
            ConfiguratorStatus.INITIAL_CUSTOMIZE
        )

        val discoverSearching = ConfiguratorState(
            ConfiguratorStatus.DISCOVER_SEARCHING
        )

        fun pairInstruction(error: ConfiguratorError? = null) = ConfiguratorState(
            configuratorStatus = ConfiguratorStatus.PAIR_INSTRUCTION,
            error = error
        )

        val pairConnecting = ConfiguratorState(
            ConfiguratorStatus.PAIR_CONNECTING
        )

        val pairReconnecting = ConfiguratorState(
            ConfiguratorStatus.PAIR_RECONNECTING
        )

        val pairRequestingToken = ConfiguratorState(
            ConfiguratorStatus.PAIR_REQUESTING_TOKEN
        )

        fun wifiAlreadyConnected(ssid: String? = null) = ConfiguratorState(
            configuratorStatus = ConfiguratorStatus.WIFI_ALREADY_CONNECTED,
            extra = ssid
        )

        val wifiConfirm = ConfiguratorState(
            ConfiguratorStatus.WIFI_CONFIRM
        )

        val wifiConfiguring = ConfiguratorState(
            ConfiguratorStatus.WIFI_CONFIGURING
        )

        fun wifiInstruction(error: ConfiguratorError? = null) = ConfiguratorState(
            configuratorStatus = ConfiguratorStatus.WIFI_INSTRUCTION,
            error = error
        )

        val configuredAndDiscovering = ConfiguratorState(
            ConfiguratorStatus.CONFIGURED_DISCOVERING
        )

        val configuredAndConnecting = ConfiguratorState(
            ConfiguratorStatus.CONFIGURED_CONNECTING
        )

        val configuredAndConnected = ConfiguratorState(
            ConfiguratorStatus.CONFIGURED_CONNECTED
        )

        /**
         * Both arguments default to null, so configuredFailed() gives a CONFIGURED_FAILED state
         * with no error and no extra.
         */
        fun configuredFailed(error: ConfiguratorError? = null, deviceId: String? = null) = ConfiguratorState(
            configuratorStatus = ConfiguratorStatus.CONFIGURED_FAILED,
            error = error,
            extra = deviceId
        )

        fun error(error: ConfiguratorError? = null) = ConfiguratorState(
            configuratorStatus = ConfiguratorStatus.FAILED,
            error = error
        )

    }

}
