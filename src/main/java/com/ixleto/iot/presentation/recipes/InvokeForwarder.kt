/*
 * Each invocation runs the captured block exactly once and returns Unit.
 */
package com.ixleto.iot.presentation.recipes

private class InvokeForwarder(private val block: () -> Unit) : () -> Unit {
    override fun invoke() {
        block()
    }
}
