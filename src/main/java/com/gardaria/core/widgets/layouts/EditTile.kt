/*
 * Provides two edit rows that each show an uppercased overline label above a value, with a
 * trailing edit icon. EditTile builds on the Material3 ListItem with a transparent background and
 * is always clickable. EditTilePd lays the same parts out in ListItemPd, spreading the text column
 * and the icon to opposite ends, and can turn clicking off.
 */
package com.gardaria.core.widgets.layouts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import com.gardaria.core.R
import com.gardaria.core.presentation.widgets.text.Text300
import com.gardaria.core.presentation.widgets.text.Text400

@Composable
fun EditTile(
    overline: String,
    value: String,
    onClick: () -> Unit
) {
    // Uppercasing uses the current locale's platform locale, so the overline's casing follows the
    // device language.
    ListItem(
        modifier = Modifier.clickable(onClick = onClick),
        headlineContent = { Text300(value) },
        overlineContent = {
            Text400(
                overline.uppercase(Locale.current.platformLocale),
                color = MaterialTheme.colorScheme.onBackground
            )
        },
        trailingContent = {
            Icon(
                painter = painterResource(id = R.drawable.ic_edit),
                contentDescription = null
            )
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}

@Composable
fun EditTilePd(
    overline: String,
    value: String,
    clickable: Boolean = true,
    onClick: () -> Unit
) {
    // With clickable false no click handler is attached and onClick is never called, though the
    // edit icon is still shown.
    ListItemPd(
        modifier = if (clickable) Modifier.clickable(onClick = onClick) else Modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        content = {
            Column {
                // The 4.dp bottom padding spaces the overline from the value beneath it; here the
                // icon is also tinted onBackground, unlike in EditTile.
                Text400(
                    overline.uppercase(Locale.current.platformLocale),
                    Modifier.padding(bottom = 4.dp),
                    MaterialTheme.colorScheme.onBackground
                )
                Text300(value)
            }
            Icon(
                painter = painterResource(id = R.drawable.ic_edit),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onBackground
            )
        }
    )
}
