package com.gardaria.core.domain.voice.entity

import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress
import kotlinx.serialization.Serializable

@Serializable
data class CompanionDeviceDto(
    val name: String,
    val mac: String,                  // <- как asHex
    val token: String,                // <- как asHex
    val type: Short,
    val vendor: String
) {
    fun toDomain(): CompanionDevice =
        CompanionDevice(
            name = name,
            mac = MacAddress.fromHex(mac),
            token = DeviceToken(
                run {
                    // parse hex → ByteArray
                    check(token.length % 2 == 0) { "Must have an even length" }
                    // Each two-character chunk is read as one base-16 byte, e.g. "0aff" gives 10
                    // and -1 (255 wrapped); a non-hex chunk throws NumberFormatException.
                    val bytes = token.chunkedSequence(2).map { it.toInt(16).toByte() }.iterator()
                    // After the even-length check the sequence yields exactly length/2 bytes; an
                    // empty token gives an empty array.
                    ByteArray(token.length / 2) { bytes.next() }
                }
            ),
            type = type,
            vendor = vendor
        )

    companion object {
        fun fromDomain(domain: CompanionDevice): CompanionDeviceDto =
            CompanionDeviceDto(
                name = domain.name,
                mac = domain.mac.asHex,
                token = domain.token.getAsHex(),
                type = domain.type,
                vendor = domain.vendor
            )
    }
}
