/*
 * Pairs a phone number with a name, and either may be null.
 */
package com.gardaria.core.data.model

data class ContactsUser(
    val phoneNumber: String?,
    val name: String?,
)
