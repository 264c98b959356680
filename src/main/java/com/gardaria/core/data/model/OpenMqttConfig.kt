/*
 * Java-serializable MQTT connection settings, all optional, with secure off by default.
 */
package com.gardaria.core.data.model

import java.io.Serializable

data class OpenMqttConfig(
        var secure: Boolean = false,
        var host: String? = null,
        var port: Int? = null,
        var username: String? = null,
        var password: String? = null
) : Serializable {
    /**
     * A null or empty host means disabled; port and credentials are not checked.
     */
    val enabled: Boolean
        get() = !host.isNullOrEmpty()

    companion object {

        val disabled: OpenMqttConfig
            get() = OpenMqttConfig()
    }
}
