/*
 * Serializable domain settings with nested page settings; both take their URL properties from
 * DomainConfig's defaults, and the nested settings append the home page path to the domain URL.
 */
package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

@Serializable
data class ContentConfig(
    override val domain: String,
    val pages: Pages,
    override val scheme: String? = null,
) : DomainConfig {
    override val urlDomain: String
        get() = super.urlDomain

    override val urlScheme: String
        get() = super.urlScheme

    @Serializable
    data class Pages(
        override val domain: String,
        override val scheme: String? = null,
        val homePage: String,
    ) : DomainConfig {
        /**
         * With homePage "index", an inherited domain URL of X becomes "X/index".
         */
        override val urlDomain: String
            get() = "${super.urlDomain}/$homePage"

        override val urlScheme: String
            get() = super.urlScheme
    }
}
