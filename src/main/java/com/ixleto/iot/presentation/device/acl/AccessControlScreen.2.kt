package com.ixleto.iot.presentation.device.acl

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.presentation.widgets.text.Text400
import o3.Y_2

/**
 * Decorative icon, so the null content description keeps it out of accessibility. Padding comes
 * before fillMaxWidth, so the icon fills the width left after the 6dp inset.
 */
@Composable
fun personIcon() {
    Icon(
        painterResource(R.drawable.ic_bottom_nav_person_outlined),
        contentDescription = null,
        modifier = Modifier.padding(6.dp).fillMaxWidth()
    )
}

@Composable
fun RowScope.okButtonText() {

    Text400(text = stringResource(R.string.ok))
}

@Composable
fun DialogIcon() {

    Icon(
        Y_2.h(),
        contentDescription = null
    )
}
@Composable
fun contactsPermissionText(){
    Text(text = stringResource(R.string.permissions_request_contacts))
}
/**
 * The LazyItemScope receiver means this can only be called from lazy list item content.
 */
@Composable
fun LazyItemScope.otherUsersText() {
    Text400(
        text = stringResource(R.string.other_users),
        modifier = Modifier.padding(bottom = 16.dp)
    )
}
@Composable
fun RowScope.settingsButtonText() {

    Text(text = stringResource(R.string.settings))
}
