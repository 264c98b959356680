package com.gardaria.core.domain.core

import com.gardaria.core.domain.core.failures.IFailable
import com.gardaria.core.domain.core.objects.Either

/**
 * A type-safe representation of a single value, holding either the value or the failure
 * encountered when validating it.
 *
 * @param Value Type of the value represented by the ValueObject
 */
interface ValueObject<Value> : IFailable {
    /**
     * Returns the value or the encountered failure
     */
    val value: Either<ValueFailure<Value>, Value>

    /**
     * Returns the failure or Unit if the ValueObject is not failed
     */
    override fun getFailureOrUnit(): Either<ValueFailure<*>, Unit> =
        // Keeps only the failure; a success collapses to Right(Unit), dropping the value.
        when (val valueEither = value) {
            is Either.Left -> Either.Left(valueEither.value)
            is Either.Right -> Either.Right(Unit)
        }

    /**
     * Returns the successful value or throws the failed value as an error
     *
     * @throws UnexpectedValueError containing the ValueFailure
     */
    fun getOrCrash(): Value =
        // A Left is wrapped rather than thrown as is, so callers catch UnexpectedValueError.
        when (val valueEither = value) {
            is Either.Left -> throw UnexpectedValueError(valueEither.value)
            is Either.Right -> valueEither.value
        }

    /**
     * Returns the successful value or the defaultValue if there is no success
     */
    fun getOrElse(defaultValue: Value): Value =
        // defaultValue is returned exactly as passed, null included, and is not validated.
        when (val valueEither = value) {
            is Either.Left -> defaultValue
            is Either.Right -> valueEither.value
        }

    /**
     * Returns the successful value or the failed value; in contrast to #getOrCrash() this
     * method does not fail
     */
    fun getIgnoringFailure(): Value =
        // Returns the value that failed validation, so callers may get an invalid value with no
        // signal.
        when (val valueEither = value) {
            is Either.Left -> valueEither.value.failedValue
            is Either.Right -> valueEither.value
        }

    /**
     * Returns the successful value or null if there is no success
     */
    fun getOrNull(): Value? =
        // The failure detail is discarded here; use getFailureOrUnit to learn why.
        when (val valueEither = value) {
            is Either.Left -> null
            is Either.Right -> valueEither.value
        }
}
