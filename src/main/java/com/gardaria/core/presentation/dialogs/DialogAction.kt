package com.gardaria.core.presentation.dialogs

import T0.q_2
import td.a

/**
 * One dialog action; color stays null unless the caller passes a value.
 */
data class DialogAction(
    val text: String,
    val color: q_2? = null,
    val action: a<Unit>,
)
