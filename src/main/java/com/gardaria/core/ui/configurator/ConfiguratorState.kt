/*
 * Represents one step of the device configuration flow as a status, an optional error and an
 * optional extra payload. The private constructor means instances come only from the companion:
 * shared constants for plain steps, and factory functions for steps that carry an error or a MAC
 * string in extra. Equality and hashing use all three fields, so states built by separate factory
 * calls still compare by value.
 */
package com.gardaria.core.ui.configurator

data class ConfiguratorState private constructor(
    val configuratorStatus: ConfiguratorStatus,
    val error: ConfiguratorError? = null,
    val extra: Any? = null
) {
    /**
     * Two states are equal only when status, error and extra are all equal, so two error(e)
     * results with equal errors match even though each call builds a new instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This check rejects null and any other class, so the cast on the next lines cannot fail.
        if (javaClass != other?.javaClass) return false

        other as ConfiguratorState

        if (configuratorStatus != other.configuratorStatus) return false
        if (error != other.error) return false
        if (extra != other.extra) return false

        return true
    }

    override fun hashCode(): Int {
        var result = configuratorStatus.hashCode()
        // A null error or extra contributes 0, and fields are folded with multiplier 31, which
        // keeps hashCode consistent with equals.
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Each constant is one shared instance with no error or extra, and since equals compares
         * by value, comparing a state against these works by value too.
         */
        val discoverInstruction = ConfiguratorState(ConfiguratorStatus.DISCOVER_INSTRUCTION)
        val initial = ConfiguratorState(ConfiguratorStatus.INITIAL)
        val initialCustom =
            ConfiguratorState(ConfiguratorStatus.INITIAL_CUSTOMIZE)
        val discoverSearching =
            ConfiguratorState(ConfiguratorStatus.DISCOVER_SEARCHING)

        val pairConnecting =
            ConfiguratorState(ConfiguratorStatus.PAIR_CONNECTING)
        val pairReconnecting =
            ConfiguratorState(ConfiguratorStatus.PAIR_RECONNECTING)
        val pairRequestingToken =
            ConfiguratorState(ConfiguratorStatus.PAIR_REQUESTING_TOKEN)
        val wifiConfirm =
            ConfiguratorState(ConfiguratorStatus.WIFI_CONFIRM)
        val wifiConfiguring =
            ConfiguratorState(ConfiguratorStatus.WIFI_CONFIGURING)
        val configuredAndDiscovering =
            ConfiguratorState(ConfiguratorStatus.CONFIGURED_DISCOVERING)
        val configuredAndConnecting =
            ConfiguratorState(ConfiguratorStatus.CONFIGURED_CONNECTING)
        val configuredAndConnected =
            ConfiguratorState(ConfiguratorStatus.CONFIGURED_CONNECTED)

        //region states with errors
        fun configuredFailed(e: ConfiguratorError? = null, mac: String? = null) =
            ConfiguratorState(ConfiguratorStatus.CONFIGURED_FAILED, e, mac)

        /**
         * Uses the FAILED status and leaves extra null, unlike configuredFailed, which keeps the
         * MAC.
         */
        fun error(e: ConfiguratorError? = null) = ConfiguratorState(ConfiguratorStatus.FAILED, e)

        fun pairInstruction(e: ConfiguratorError? = null) : ConfiguratorState {
            val instruction = ConfiguratorState(ConfiguratorStatus.PAIR_INSTRUCTION, e)
            return instruction
        }

        /**
         * The MAC is stored as extra while error stays null.
         */
        fun wifiAlreadyConnected(mac: String? = null) = ConfiguratorState(ConfiguratorStatus.WIFI_ALREADY_CONNECTED, extra = mac)

        fun wifiInstruction(e: ConfiguratorError? = null) =
            ConfiguratorState(ConfiguratorStatus.WIFI_INSTRUCTION, e)
        //endregion

    }
}
