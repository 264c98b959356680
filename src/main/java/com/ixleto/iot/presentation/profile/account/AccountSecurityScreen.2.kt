/*
 * Supplies the text labels and icons for the account-security screen as ready-made composable
 * lambdas that callers can pass straight into slot parameters. Each internal slot value wraps a
 * private composable that draws a single Text or Icon, so other files in the module reach these
 * pieces only through the slot values. Labels come from string resources. Monochrome vector icons
 * are tinted with the theme's onSurface color, while brand logo drawables keep their own colors.
 * No state is held and the call order does not matter.
 */
package com.ixleto.iot.presentation.profile.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import icons.ImageVectors
import icons.ImageVectorsAlt
import org.eclipse.paho.client.mqttv3.p
import vectors.MenuVectors

/**
 * The RowScope receiver means this slot can only be invoked inside a row scope, such as a Row or a
 * button's content lambda, because deleteAccountContent is declared as a RowScope extension.
 */
internal val deleteAccountSlot: @Composable RowScope.() -> Unit =
    {
        deleteAccountContent()
    }

/**
 * Each slot is a top-level val, so the lambda object is created once and the same instance is
 * handed to callers on every composition.
 */
internal val regionSlot: @Composable () -> Unit =
    {
        regionContent()
    }

internal val phoneSlot: @Composable () -> Unit = {
    phoneContent()
}

internal val menuIconSlot: @Composable () -> Unit = {
    menuIconContent()
}

internal val emailSlot: @Composable () -> Unit = {
    emailContent()
}

internal val avatarIconSlot: @Composable () -> Unit = {
    avatarIconContent()
}

internal val addEmailSlot: @Composable () -> Unit = {
    addEmailContent()
}

internal val shieldIconSlot: @Composable () -> Unit = {
    shieldIconContent()
}

internal val linkIconSlot: @Composable () -> Unit = {
    linkIconContent()
}

internal val googleLinkedSlot: @Composable () -> Unit = {
    googleLinkedContent()
}

internal val googleLogoAltSlot: @Composable () -> Unit = {
    googleLogoAltContent()
}

internal val walletIconSlot: @Composable () -> Unit = {
    walletIconContent()
}

internal val linkGoogleSlot: @Composable () -> Unit = {
    linkGoogleContent()
}

internal val googleLogoSlot: @Composable () -> Unit = {
    googleLogoContent()
}

internal val profileIconSlot: @Composable () -> Unit = {
    profileIconContent()
}

internal val linkYandexSlot: @Composable () -> Unit = {
    linkYandexContent()
}

internal val yandexButtonLogoSlot: @Composable () -> Unit = {
    yandexButtonLogoContent()
}

internal val mailIconSlot: @Composable () -> Unit = {
    mailIconContent()
}

internal val yandexLinkedSlot: @Composable () -> Unit = {
    yandexLinkedContent()
}

internal val yandexLogoSlot: @Composable () -> Unit = {
    yandexLogoContent()
}

internal val bankIconSlot: @Composable () -> Unit = {
    bankIconContent()
}

internal val appleIdLinkedSlot: @Composable () -> Unit = {
    appleIdLinkedContent()
}

internal val appleLogoSlot: @Composable () -> Unit = {
    appleLogoContent()
}

internal val cardIconSlot: @Composable () -> Unit = {
    cardIconContent()
}

@Composable
private fun appleIdLinkedContent() {
    // stringResource resolves against the current configuration, so a locale change recomposes
    // this with the new text.
    Text(text = stringResource(R.string.apple_id_linked))
}

@Composable
private fun addEmailContent() {
    Text(text = stringResource(R.string.add_email))
}

@Composable
private fun walletIconContent() {
    // A null contentDescription makes the icon decorative, so accessibility services skip it. The
    // row's label text has to carry the meaning.
    Icon(
        ImageVectors.wallet(),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
private fun mailIconContent() {
    // profileIconContent and linkIconContent use this same p.i() source, so replacing it here
    // leaves those two unchanged.
    Icon(
        p.i(),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
private fun profileIconContent() {
    Icon(
        p.i(),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
private fun phoneContent() {
    Text(text = stringResource(R.string.phone))
}

@Composable
private fun cardIconContent() {
    // walletIconContent and bankIconContent draw the same ImageVectors.wallet() vector, so a
    // change to that vector shows up in all three.
    Icon(
        ImageVectors.wallet(),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
private fun googleLogoContent() {
    // Color.Unspecified makes Icon apply no tint, so the multicolor logo keeps the drawable's own
    // colors. A theme tint would flatten it to one color.
    Icon(
        painterResource(R.drawable.ic_google),
        contentDescription = null,
        tint = Color.Unspecified
    )
}

@Composable
private fun appleLogoContent() {
    Icon(
        painterResource(R.drawable.ic_apple_logo),
        contentDescription = null,
        tint = Color.Unspecified
    )
}

@Composable
private fun googleLinkedContent() {
    Text(text = stringResource(R.string.google_linked))
}

@Composable
private fun googleLogoAltContent() {
    // This draws the same drawable as googleLogoContent but through a separate function, so the
    // two slots can be changed independently.
    Icon(
        painterResource(R.drawable.ic_google),
        contentDescription = null,
        tint = Color.Unspecified
    )
}

@Composable
private fun emailContent() {
    Text(text = stringResource(R.string.email))
}

@Composable
private fun linkGoogleContent() {
    Text(text = stringResource(R.string.link_google))
}

@Composable
private fun RowScope.deleteAccountContent() {
    // Only Text is called here, so the RowScope receiver adds no layout behavior. It exists to
    // match the receiver type of deleteAccountSlot.
    Text(text = stringResource(R.string.delete_account))
}

@Composable
private fun shieldIconContent() {
    Icon(
        ImageVectorsAlt.Shield(),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
private fun regionContent() {
    Text(text = stringResource(R.string.region))
}

@Composable
private fun avatarIconContent() {
    // shieldIconContent uses this same ImageVectorsAlt.Shield() vector.
    Icon(
        ImageVectorsAlt.Shield(),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
private fun linkYandexContent() {
    Text(text = stringResource(R.string.link_yandex))
}

@Composable
private fun yandexLinkedContent() {
    Text(text = stringResource(R.string.yandex_linked))
}

@Composable
private fun yandexLogoContent() {
    // yandexButtonLogoContent loads this same drawable, also untinted.
    Icon(
        painterResource(R.drawable.ic_yandex_login),
        contentDescription = null,
        tint = Color.Unspecified
    )
}

@Composable
private fun bankIconContent() {
    Icon(
        ImageVectors.wallet(),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
private fun linkIconContent() {
    Icon(
        p.i(),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
private fun menuIconContent() {
    // The theme tint keeps the menu icon readable against the surface in both light and dark
    // schemes.
    Icon(
        MenuVectors.menu(),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
private fun yandexButtonLogoContent() {
    // The untinted drawable is kept as drawn, matching yandexLogoContent.
    Icon(
        painterResource(R.drawable.ic_yandex_login),
        contentDescription = null,
        tint = Color.Unspecified
    )
}
