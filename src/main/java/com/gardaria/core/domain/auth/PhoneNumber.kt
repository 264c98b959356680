/*
 * Wraps a phone string checked by validatePhoneNumber and can render it with a leading plus.
 */
package com.gardaria.core.domain.auth

import com.gardaria.core.domain.core.ValueObject
import com.gardaria.core.domain.core.validatePhoneNumber

class PhoneNumber(input: String) : ValueObject<String> {

    override val value = validatePhoneNumber(input)

    /**
     * For example, 89161234567 becomes +79161234567 and 4915112345 becomes +4915112345.
     */
    fun getFormattedValueOrCrash() = getOrCrash().let { rawNumber ->
        when {
            // Уже начинается с +
            rawNumber.startsWith("+") -> rawNumber
            // Начинается с 8
            rawNumber.startsWith("8") -> rawNumber.replaceRange(0, 1, "+7")
            // Остальное
            else -> "+$rawNumber"
        }
    }

}
