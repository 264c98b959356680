/*
 * Holds one shared lazy-list item lambda, a spacer sized by paddingContent(0.25f), so the FAQ list
 * can append the same content object on every composition.
 */
package com.ixleto.iot.presentation.profile.faq

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixleto.iot.presentation.profile.edit.paddingContent

object ComposableSingletonsFaqScreen {

    // Spacer placed after the last FAQ entry
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.paddingContent(0.25f))
    }
}
