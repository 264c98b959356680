package com.gardaria.core.domain.core.failures;

import com.gardaria.core.domain.core.ValueFailure;
import com.gardaria.core.domain.core.objects.Either;

import kotlin.Unit;

public interface IFailable {
    /**
     * The result holds either a ValueFailure or Unit, never another value.
     */
    Either<ValueFailure<?>, Unit> getFailureOrUnit();

}
