package com.gardaria.core.presentation.widgets.timepicker

import A.a
import W.f
import android.content.Context
import com.gardaria.core.ext.centerItem
import com.gardaria.core.ext.toPx
import f0.C
import f0.t
import f0.u
import i0.B

// the scroll offset places a 34dp item in the middle of the viewport
suspend fun C.pageUp(context: Context) {
    // If there is no centered item, nothing scrolls.
    val focused = h().centerItem() ?: return
    // This targets the index after the centered one, while pageDown targets the one before.
    j(
        (focused as u).a + 1,
        -((((h() as t).e() and 0xffffffffL).toInt() / 2 - a.F(34).toPx(context) / 2).toInt())
    )
}

suspend fun C.pageDown(context: Context) {
    val focused = h().centerItem() ?: return
    j(
        (focused as u).a - 1,
        -((((h() as t).e() and 0xffffffffL).toInt() / 2 - a.F(34).toPx(context) / 2).toInt())
    )
}

private suspend inline fun B.pageDown() {
    f(j() + 1, f.q(7, null))
}

private suspend inline fun B.pageUp() {
    f(j() - 1, f.q(7, null))
}

suspend fun C.setItem(context: Context, index: Int) {
    // Passes index + 1, the same shift that pageUp applies to the centered index.
    j(
        index + 1,
        -((((h() as t).e() and 0xffffffffL).toInt() / 2 - a.F(34).toPx(context) / 2).toInt())
    )
}
