/*
 * Calls forwardedInvoke exactly once per invocation, adding nothing of its own.
 */
package com.ixleto.iot.presentation.recipes

private class CardInvokeForwarder(private val forwardedInvoke: () -> Unit) : () -> Unit {
    override fun invoke() {
        forwardedInvoke()
    }
}
