/*
 * Pairs a name with an optional File and an optional Bitmap, which defaults to null.
 */
package com.gardaria.core.data.model

import android.graphics.Bitmap
import java.io.File

data class AttachmentFileItem(val name: String, val file: File?, val image: Bitmap? = null)
