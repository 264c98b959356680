/*
 * Dispatches two-argument calls on caseIndex over a captured list. Index 0 and every index above 1
 * render a composable from that list, given a composer and an Int. Index 1 treats the list as
 * string delimiters and looks for the earliest one in a CharSequence from a start index. It
 * returns the match's position and length, or null.
 */
package app.lambda

import text.StringUtils2
import com.ixleto.iot.presentation.profile.settings.AppSettingsScreenKt
import com.gardaria.core.presentation.map.MapScreenKt
import compose.Composer

class ScreenLambda2(
    val caseIndex: Int,
    val captured: List<Any?>,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = p1 as Composer
                p2 as Int
                return AppSettingsScreenKt.LocaleDropDown(captured, composer, p2)
            }
            1 -> {
                val input = p1 as CharSequence
                val startIndex = p2 as Int
                val delimiters = captured
                // Finds the first delimiter at or after startIndex; the result pairs its index with the delimiter length.
                if (delimiters.size == 1) {
                    val needle = delimiters.first() as String
                    val index = input.indexOf(needle, startIndex = startIndex, ignoreCase = false)
                    return if (index >= 0) {
                        Pair(index, needle.length)
                    } else {
                        null
                    }
                }
                // The range runs from startIndex, raised to 0 if negative, up to input.length
                // inclusive. This lets an empty delimiter match at the very end, and a startIndex
                // past the end gives an empty range and null.
                val indices: IntProgression = startIndex.coerceAtLeast(0)..input.length
                if (input is String) {
                    val first = indices.first
                    val last = indices.last
                    val incr = indices.step
                    // The range's step is 1, so this only rules out an empty range.
                    if ((incr > 0 && first <= last) || (incr < 0 && last <= first)) {
                        var i = first
                        while (true) {
                            // At each position the delimiters are tried in list order, and the
                            // first match wins. With ["a", "ab"] on "ab", the result is (0, 1).
                            // "x,y;z" with [";", ","] from 0 gives (1, 1).
                            val item = delimiters.firstOrNull { (it as String).regionMatches(0, input, i, it.length, false) } as String?
                            if (item != null) {
                                return Pair(i, item.length)
                            }
                            if (i == last) {
                                break
                            }
                            i += incr
                        }
                    }
                } else {
                    // Same scan as the String branch, but other CharSequence inputs are matched
                    // through StringUtils2.regionMatchesImpl.
                    val first = indices.first
                    val last = indices.last
                    val incr = indices.step
                    if ((incr > 0 && first <= last) || (incr < 0 && last <= first)) {
                        var i = first
                        while (true) {
                            val item = delimiters.firstOrNull { StringUtils2.regionMatchesImpl(it as String, 0, input, i, it.length, false) } as String?
                            if (item != null) {
                                return Pair(i, item.length)
                            }
                            if (i == last) {
                                break
                            }
                            i += incr
                        }
                    }
                }
                return null
            }
            else -> {
                val composer = p1 as Composer
                p2 as Int
                return MapScreenKt.ItemListContent(captured, composer, p2)
            }
        }
    }
}
