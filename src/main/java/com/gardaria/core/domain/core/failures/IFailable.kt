package com.gardaria.core.domain.core.failures

import com.gardaria.core.domain.core.ValueFailure
import com.gardaria.core.domain.core.objects.Either

interface IFailable {
    /**
     * The result holds either a ValueFailure or Unit, never another value.
     */
    fun getFailureOrUnit(): Either<ValueFailure<*>, Unit>
}
