/*
 * Gathers locale-dependent helpers: choosing a localized map value, turning a locale's country
 * code into a flag emoji, printing numbers with fraction symbols, and choosing a plural noun form
 * for the default locale. mkNumber uses fmt for both its whole part and its fallback text.
 */
package com.gardaria.core.utils

import com.gardaria.core.data.model.PluralRule
import com.gardaria.core.data.model.localize
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.floor
import kotlin.math.roundToInt

object LocaleUtils {

    // Выбор значения для текущей локали
    public fun <T> getLocalized(d: Map<String, T>?): T? {
        if (d == null)
            return null

        return d.localize()
    }

    public fun Locale.getFlagEmoji(): String {
        return try {
            // Each uppercase letter is shifted from 'A' (0x41) to the matching regional indicator
            // symbol starting at U+1F1E6, so "US" becomes the US flag pair; a country shorter than
            // two characters throws and yields an empty string.
            var firstLetter = Character.codePointAt(country, 0) - 0x41 + 0x1F1E6
            var secondLetter = Character.codePointAt(country, 1) - 0x41 + 0x1F1E6
            (String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter)))
        } catch (e: java.lang.Exception) {
            ""
        }
    }


    // Форматирование числа, дробная часть выводится символом дроби, если он есть
    public fun mkNumber(value: Double): String {
        // Zero or negative. For value 2.25 it is -0.25, so denominator is 4.
        val fractPart = floor(value) - value;

        // Example: 2.75 gives fractPart -0.75 and a denominator of about 1.33, which is outside
        // 2..10, so the rounded text "2.75" is returned; whole numbers get denominator 0.
        val denominator = if (fractPart == 0.toDouble()) 0.0 else 1 / fractPart.absoluteValue;

        val fractText = (value * 100.0f).roundToInt().toDouble() / 100.0
        val fractStr = fmt(fractText)

        // The 0.05 tolerance lets rounded inputs still match: 0.33 gives a denominator of about
        // 3.03, which rounds to index 3, and because its floor is 0 the symbol is returned alone.
        if (denominator in 2.0..10.0 &&
            abs(denominator - denominator.roundToInt()) < 0.05) {
            val fractArr = arrayOf(
                null,
                null,
                "\u00BD",
                "\u2153",
                "\u00BC",
                "\u2155",
                "\u2159",
                "\u2150",
                "\u215B",
                "\u2151",
                "\u2152"
            )

            val fractName = fractArr.getOrNull(denominator.roundToInt())

            return if (fractName != null) {
                if (floor(value) > 0)
                    "${fmt(floor(value))} $fractName" else fractName
            } else
                fractStr;
        } else return fractStr
    }

    public fun fmt(value: Double): String {
        val stripped = value.toLong()
        return if (value == stripped.toDouble())
            String.format(Locale.getDefault(), "%d", stripped)
        else {
            val decimalFormat = DecimalFormat("#.##")
            decimalFormat.format(value)
        }
    }

    public fun pluralize(amount: Double,
                         noun: Map<String, List<String>>?,
                         plurals: Map<String, List<String>>?): String? {

        val locale = "${Locale.getDefault().language}-${Locale.getDefault().country}"
        val pluralsMap = plurals ?: noun
            ?: return null

        val nounData = pluralsMap[locale] ?:
            return null;

        val rules = ArrayList<PluralRule>()

        when (locale){
            "en-US" -> {
                rules.add(PluralRule(0, Double.POSITIVE_INFINITY, Double.MIN_VALUE, 1.0))
                rules.add(PluralRule(1, 0.0, Double.MIN_VALUE, Double.MAX_VALUE))
            }
            "ru-RU", "uk-UA" -> {
                rules.add(PluralRule(2, 100.0, 5.0, 20.0))
                rules.add(PluralRule(3, 1.0, Double.MIN_VALUE, 1.0))
                rules.add(PluralRule(0, 10.0, 1.0, 1.0))
                rules.add(PluralRule(1, 10.0, 2.0, 4.0))
                rules.add(PluralRule(2, 0.0, Double.MIN_VALUE, Double.MAX_VALUE))
            }
        }

        // Rules are tried in list order, and the first whose amount % mod lies within [min, max]
        // and whose idx exists in nounData wins. A mod of 0.0 yields NaN, which fails both
        // comparisons, so such a rule matches any amount. Locales other than the three listed add
        // no rules and get null.
        for(r in rules) {
            if ((amount % r.mod) < r.min)
                continue

            if ((amount % r.mod) > r.max)
                continue

            if (r.idx >= nounData.size)
                continue

            return nounData[r.idx]
        }

        return null
    }
}
