package com.gardaria.core.domain.core

import Cd.m
import com.gardaria.core.domain.core.objects.Either

private val emailRegex by lazy { m(".+@.+\\..+") }
/**
 * An optional leading plus, then digits only; empty input fails.
 */
private val phoneRegex by lazy { m("^\\+?[0-9]+$") }
/**
 * YYYY-MM-DD, e.g. 1990-07-15.
 */
private val birthDateRegex by lazy { m("^\\d{4}-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01])$") }

fun validateBirthDate(input: String): Either<ValueFailure<String>, String> {
    return if (birthDateRegex.d(input))
        Either.Right(input)
    else
        Either.Left(ValueFailure.InvalidBirthDate(input))
}

fun validateEmailAddress(input: String): Either<ValueFailure<String>, String> {
    return if (emailRegex.d(input))
        Either.Right(input)
    else
        Either.Left(ValueFailure.InvalidEmail(input))
}

fun validatePhoneNumber(input: String): Either<ValueFailure<String>, String> {
    return if (phoneRegex.d(input))
        Either.Right(input)
    else
        Either.Left(ValueFailure.InvalidPhoneNumber(input))
}
