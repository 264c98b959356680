/*
 * Small building blocks for a local users table: the add-user label and icons, a close icon, and
 * the delete background shown behind a swiped row. Every icon passes no content description and
 * takes its tint from the theme.
 */
package com.ixleto.iot.presentation.device.localuserstable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R

@Composable
fun addNewUserText() {
    Text(stringResource(R.string.add_new_user))
}

@Composable
fun addUserIconBox() {
    // The icon fills 70% of the 48dp box, about 33.6dp, and is centred.
    Box(Modifier.size(48.dp), Alignment.Center) {
        Icon(painterResource(R.drawable.ic_add), null, Modifier.fillMaxSize(0.7f), tint = MaterialTheme.colorScheme.onBackground)
    }
}

// Background shown behind a row while it is swiped to dismiss.
@Composable
fun RowScope.swipeToDismissDeleteBox() {
    // Fills the whole area with the theme's error colour in a square shape. The icon sits at the
    // centre of the end edge, inset 20dp.
    Box(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.error, RectangleShape),
        Alignment.CenterEnd,
    ) {
        Icon(
            painterResource(R.drawable.ic_delete_forever_24dp),
            null,
            Modifier.padding(end = 20.dp),
            tint = MaterialTheme.colorScheme.onError,
        )
    }
}

@Composable
fun addUserIcon() {
    Icon(painterResource(R.drawable.ic_add), null, tint = MaterialTheme.colorScheme.onBackground)
}

@Composable
fun closeIcon() {
    Icon(painterResource(R.drawable.ic_close), null, tint = MaterialTheme.colorScheme.onBackground)
}
