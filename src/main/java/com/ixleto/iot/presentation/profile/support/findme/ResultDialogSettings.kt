/*
 * Pairs a title string with a message string, and neither can be changed after construction.
 */
package com.ixleto.iot.presentation.profile.support.findme

class ResultDialogSettings(
    val title: String,
    val message: String
)
