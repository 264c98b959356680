/*
 * Sealed base for rows of the custom attribute list, so callers can branch on row kind.
 */
package com.gardaria.core.application.configurator.custom_attrs

sealed class CustomAttributeItem
