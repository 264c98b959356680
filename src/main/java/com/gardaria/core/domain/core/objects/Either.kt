package com.gardaria.core.domain.core.objects

/**
 * The result of an operation that can fail: a [Left] holds the failure, a [Right] the value.
 */
sealed class Either<out L, out R> {
    data class Left<out L, out R>(val value: L) : Either<L, R>()

    data class Right<out L, out R>(val value: R) : Either<L, R>()
}

fun Either<*, *>.isLeft(): Boolean = this is Either.Left

fun Either<*, *>.isRight(): Boolean = this is Either.Right

fun <L> Either<L, *>.leftOrNull(): L? = (this as? Either.Left)?.value

fun <R> Either<*, R>.rightOrNull(): R? = (this as? Either.Right)?.value
