/*
 * Draws one lazy-list row for the item at an index. The row holds an icon, a gap and the item's
 * text, with a full-width divider after it.
 */
package com.ixleto.iot.presentation.device.diagnostics

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R

class DiagnosticSolutionItemContent<T>(private val items: List<T>) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Each item is cast to String, so an item of any other type throws ClassCastException when
        // its row is composed.
        val item = items[index] as String
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_diagnostics_solution),
                contentDescription = "arrow",
                tint = MaterialTheme.colorScheme.onBackground
            )
            // The gap takes 10% of the width available to it in the Row, so it grows with the
            // screen width.
            Spacer(Modifier.fillMaxWidth(0.10f))
            Text(
                text = item,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
        // The divider sits outside the Row, so one is drawn below every item, including the last.
        HorizontalDivider(
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}
