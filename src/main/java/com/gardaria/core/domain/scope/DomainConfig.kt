package com.gardaria.core.domain.scope

interface DomainConfig {
    val scheme: String?

    val domain: String

    /**
     * Only null falls back to https; any other scheme is returned unchanged.
     */
    val urlScheme: String
        get() = scheme ?: defaultScheme

    val urlDomain: String
        get() = "$urlScheme://$domain"

    companion object {
        /**
         * urlScheme reads this value.
         */
        const val defaultScheme = "https"
    }
}
