package com.ixleto.iot.presentation.recipes.search

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R

// Search icon of the search widget
internal val SearchRecipesWidgetLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_search),
        contentDescription = null,
        modifier = Modifier.padding(15.dp),
        tint = MaterialTheme.colorScheme.onSurface
    )
}
