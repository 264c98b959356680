/*
 * Defines reusable composable lambdas for the home management screen: a list-item spacer, plus
 * edit and delete location icons that are both tinted with the theme's onBackground color.
 */
package com.ixleto.iot.presentation.profile.management

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R
import com.ixleto.iot.presentation.profile.edit.paddingContent

/**
 * Declared on LazyItemScope so it can be passed directly as the content of a lazy list item.
 */
internal val paddingSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.paddingContent(0.2f))
}
internal val editLocationGroupIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_edit), contentDescription = "edit location group", tint = MaterialTheme.colorScheme.onBackground)
}
internal val deleteLocationGroupIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_close), contentDescription = "delete location group", tint = MaterialTheme.colorScheme.onBackground)
}
