/*
 * Exposes a zero-argument lambda whose every invocation returns H_2.d().
 */
package session.coroutine

import Fd.H_2

import kotlin.jvm.internal.Lambda

class DefaultValueLambda(size: Int) : Lambda<Any>(size), () -> Any {
    override fun invoke(): Any = H_2.d()
}
