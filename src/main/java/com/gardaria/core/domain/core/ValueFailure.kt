package com.gardaria.core.domain.core

// Each kind of value validation failure has its own subclass
sealed class ValueFailure<out T>(open val failedValue: T) {


    /**
     * As data classes, failures holding equal values compare equal; failedValue keeps the rejected
     * input for reporting.
     */
    data class InvalidEmail<T>(override val failedValue: T) : ValueFailure<T>(failedValue)
    data class InvalidPhoneNumber<T>(override val failedValue: T) : ValueFailure<T>(failedValue)
    data class InvalidBirthDate<T>(override val failedValue: T) : ValueFailure<T>(failedValue)
    data class InvalidValue<T>(override val failedValue: T) : ValueFailure<T>(failedValue)
}
