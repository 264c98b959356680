@file:JvmName("ExtKt")

package com.gardaria.core.domain.auth

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Matches an optional leading plus followed by digits only. The empty string also matches.
 */
private val phoneRegex = Regex("^\\+?\\d*$")

/**
 * Removes any plus that is not the first character, and every run of other non-digits. For
 * example, "+7 (912) 345-67" becomes "+791234567".
 */
private val fixPhoneRegex: Regex by lazy {
    Regex("(?<=.)\\+|[^\\d+]+")
}

/**
 * Tries the SIM country first, then the network country unless the phone is CDMA. Returns a
 * lowercase two-letter code, or null on any failure.
 */
fun Context.getUserCountry(): String? {
    try {
        val tm = getSystemService(
            Context.TELEPHONY_SERVICE
        ) as? TelephonyManager? ?: return null
        val simCountry = tm.simCountryIso
        if (simCountry != null && simCountry.length == 2) { // SIM country code is available
            return simCountry.lowercase(Locale.US)
        }
        if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
            val networkCountry = tm.networkCountryIso
            if (networkCountry != null && networkCountry.length == 2) { // network country code is available
                return networkCountry.lowercase(Locale.US)
            }
        }
    } catch (e: Exception) {
        //ignored
    }

    return null
}

fun Context.correctPhoneNumber(
    phone: String,
): String? {
    val phoneWithPlus: String = when {
        // An empty input or a lone plus returns "+" straight away, without cleanup.
        phone.isEmpty() || phone == "+" -> return "+"
        getUserCountry() == "ru" -> when {
            // Если не начинается с + у пользователя из России
            !phone.startsWith("+") -> when {
                // Если номер начинается с 7, но не с символа, добавить +
                phone.startsWith("7") -> "+${phone}"

                // Если номер начинается с 8, заменить 8 на +7
                phone.startsWith("8") -> {
                    // The number starts with 8, so this index is 0 and only the leading 8 is
                    // replaced.
                    val eightIndex = phone.indexOf("8")
                    when {
                        eightIndex < 0 -> phone

                        else -> phone.replaceRange(eightIndex, eightIndex + 1, "+7")
                    }
                }

                // Во всех остальных случаях добавить +7
                else -> "+7${phone}"
            }

            // Иначе ничего не менять
            else -> phone
        }

        // Если не начинается с + в другой стране, добавить +
        !phone.startsWith("+") -> "+$phone"

        // Иначе ничего не менять
        else -> phone
    }

    // For example, a Russian user's "8 912 345" becomes "+7 912 345" and then "+7912345".
    return phoneWithPlus
        .replace(fixPhoneRegex, "")
        // Проверить на матчинг
        .let { numberWithoutSigns ->
            when {
                // Если не соответствует регулярному выражению, вернуть null
                !numberWithoutSigns.matches(phoneRegex) -> null

                // Иначе вернуть номер
                else -> numberWithoutSigns
            }
        }
}
