/*
 * Reports whether the current configuration's UI mode has night mode set.
 */
package com.gardaria.core.ext

import android.content.Context
import android.content.res.Configuration

val Context.isNightMode: Boolean
    get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
