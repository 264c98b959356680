package com.gardaria.core.presentation.core.scaffold

import T0.M_2
import androidx.compose.runtime.Composable
import app.compose.theme.K4_2
import app.compose.theme.a4_2
import app.compose.theme.c3_2
import app.compose.theme.h4_2
import app.compose.theme.j0_2

@Composable
fun AppSnackBarHost(snackBarState: a4_2) {
    // Container and text colors both come from j0_2.a.current, read each time the snackbar
    // composes.
    c3_2.k(snackBarState) {
        h4_2.a(
            containerColor = j0_2.a.current.y,
            shape = M_2.a
        ) {
            K4_2.b(it.a.a, color = j0_2.a.current.w)
        }
    }
}
