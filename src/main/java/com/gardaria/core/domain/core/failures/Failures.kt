/*
 * Boolean checks on an IFailable, read from whether getFailureOrUnit returns Left or Right.
 */
package com.gardaria.core.domain.core.failures

import com.gardaria.core.domain.core.objects.isLeft
import com.gardaria.core.domain.core.objects.isRight

fun IFailable.isFailure(): Boolean = getFailureOrUnit().isLeft()

fun IFailable.isValid(): Boolean = getFailureOrUnit().isRight()
