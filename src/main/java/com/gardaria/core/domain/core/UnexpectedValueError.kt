package com.gardaria.core.domain.core

// Thrown when a ValueFailure is met at a point where it can't be handled
class UnexpectedValueError(valueFailure: ValueFailure<*>) :
    Error("Encountered a ValueFailure at an unrecoverable point. Terminating; Failure was: $valueFailure")
