package com.ixleto.iot.presentation.utils

import android.content.Context

/**
 * True when the app runs as an instant app, the try-before-install demo of the product.
 */
fun isAppLaunchedFromDemo(context: Context): Boolean = context.packageManager.isInstantApp
