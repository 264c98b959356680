/*
 * Wraps an email string whose value is the result of validateEmailAddress for the input.
 */
package com.gardaria.core.domain.auth

import com.gardaria.core.domain.core.ValueObject
import com.gardaria.core.domain.core.validateEmailAddress

class EmailAddress(input: String) : ValueObject<String> {

    override val value = validateEmailAddress(input)
}
