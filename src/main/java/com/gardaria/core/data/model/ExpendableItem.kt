/*
 * Holds an expendable's info, a nullable current value, and optional display strings.
 */
package com.gardaria.core.data.model

import com.gardaria.core.domain.device.params.expendables.ExpendableInfo

data class ExpendableItem(
    val info: ExpendableInfo,
    val value: Int?,
    val title: String?,
    val suffix: String?,
    val iconPath: String?,
)
