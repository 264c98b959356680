/*
 * Possible fixes; each object's isShowed flag is a single process-wide state.
 */
package com.gardaria.core.troubleshooting

sealed class Solution {
    var isShowed = false
    data object TryAgain : Solution()
    data object ResetDevice : Solution()
    data object EnableHotspot : Solution()
}
