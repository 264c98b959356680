/*
 * Describes one device domain's configuration: vendor settings keyed by string, optional MQTT
 * providers and feature settings, plus the scheme and domain required by DomainConfig.
 */
package com.gardaria.core.domain.scope

import com.gardaria.transport.mqtt.base.MqttProviderConfig
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be left out when decoding, while domain, vendors and firmware must
 * be present.
 */
@Serializable
data class DevicesConfig(
    override val scheme: String? = null,
    override val domain: String,
    val vendors: Map<String, VendorConfig>,
    val mqtt: List<MqttProviderConfig>? = null,
    val firmware: FeatureConfig,
    val bleControlService: String? = null,
    val bleCode: Short? = null,
    val history: FeatureConfig? = null,
    val mapPreview: FeatureConfig? = null
): DomainConfig
