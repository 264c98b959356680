package com.ixleto.iot.presentation.auth.add

import M0.c_2
import M0.p
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.a
import androidx.compose.foundation.layout.d_2
import com.ixleto.iot.R
import com.gardaria.core.presentation.widgets.text.Text400
import androidx.compose.runtime.Composable
import app.compose.theme.N1_2

// Mail icon followed by the "sign in with email" caption.
private val emailSignInContent: @Composable () -> Unit = {
    Row(
        horizontalArrangement = d0.i_2.a,
        verticalAlignment = c_2.k,
    ) {
        // The icon comes before the caption in the Row; only its fourth inset, 12f, is non-zero.
        N1_2.b(
            p0.b_2.q(R.drawable.ic_auth_mail),
            null,
            d_2.c(d_2.o(a.p(p.a, 0f, 0f, 12f, 0f), 20f), 1f),
            T0.q_2.n,
        )
        Text400(o3.j_2.q(R.string.sign_in_email))
    }
}
