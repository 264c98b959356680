/*
 * Serializable config with a required domain and an optional scheme.
 */
package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

/**
 * Scheme defaults to null, so input may omit it.
 */
@Serializable
data class RecipesConfig(
    override val scheme: String? = null,
    override val domain: String
) : DomainConfig
