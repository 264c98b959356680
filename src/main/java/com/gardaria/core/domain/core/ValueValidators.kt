/*
 * Regex validators that return Either.Right with the unchanged input on a full match, else
 * Either.Left with the matching ValueFailure subclass.
 */
package com.gardaria.core.domain.core


import com.gardaria.core.domain.core.objects.Either

private val emailRegex by lazy { Regex(".+@.+\\..+") }
/**
 * Optional leading plus, then digits only; spaces or dashes fail.
 */
private val phoneRegex by lazy { Regex("^\\+?[0-9]+$") }
/**
 * Checks format and month/day ranges only, so 2023-02-31 still passes.
 */
private val birthDateRegex by lazy { Regex("^\\d{4}-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01])$") }

fun validateBirthDate(input: String): Either<ValueFailure<String>, String> {
    return if (birthDateRegex.matches(input))
        Either.Right(input)
    else
        Either.Left(ValueFailure.InvalidBirthDate(input))
}

fun validateEmailAddress(input: String): Either<ValueFailure<String>, String> {
    return if (emailRegex.matches(input))
        Either.Right(input)
    else
        Either.Left(ValueFailure.InvalidEmail(input))
}

fun validatePhoneNumber(input: String): Either<ValueFailure<String>, String> {
    return if (phoneRegex.matches(input))
        Either.Right(input)
    else
        Either.Left(ValueFailure.InvalidPhoneNumber(input))
}
