/*
 * Holds the fixed, parameterless composable pieces of the sign-in method selection screen: an
 * arrow icon, the policy notice, two third-party sign-in rows and a create-account label. Each
 * piece is a property of one object, so each lambda is built once and the same instance goes to
 * whatever slot uses it, and all text comes from string resources.
 */
package com.ixleto.iot.presentation.auth.sign_in

import android.text.Html
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.iot.R
import com.gardaria.core.presentation.widgets.text.Text300
import com.gardaria.core.presentation.widgets.text.Text400

object `ComposableSingletons$SelectAuthKt` {
    /**
     * The null contentDescription leaves the arrow with no spoken label.
     */
    internal val `lambda$_1569303951`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = null
        )
    }

    /**
     * Html.fromHtml in legacy mode followed by toString keeps only the characters, so any links or
     * styling in the markup are neither clickable nor styled here.
     */
    internal val `lambda$562940100`: @Composable () -> Unit = {
        val agreePolicy = stringResource(R.string.agree_policy)
        // The policy text is stored as HTML; the markup is stripped once and remembered
        val text = remember { Html.fromHtml(agreePolicy, Html.FROM_HTML_MODE_LEGACY).toString() }
        Text400(
            text,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Color.Unspecified keeps the drawable's own colours instead of tinting it. The 12 dp end
     * padding comes before the 20 dp size, which separates the icon from its label.
     */
    internal val `lambda$695939089`: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_google),
                contentDescription = null,
                modifier = Modifier.padding(end = 12.dp).size(20.dp).fillMaxHeight(fraction = 1f),
                tint = Color.Unspecified
            )
            Text400(stringResource(R.string.sign_in_google))
        }
    }

    /**
     * Mirrors the Google row with its own drawable and string, so layout changes must be made in
     * both rows.
     */
    internal val `lambda$_91992101`: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_yandex_login),
                contentDescription = null,
                modifier = Modifier.padding(end = 12.dp).size(20.dp).fillMaxHeight(fraction = 1f),
                tint = Color.Unspecified
            )
            Text400(stringResource(R.string.sign_in_yandex))
        }
    }

    /**
     * Label only; whatever opens account creation is supplied by the slot that uses it.
     */
    internal val `lambda$239521443`: @Composable () -> Unit = {
        Text300(stringResource(R.string.auth_create))
    }
}
