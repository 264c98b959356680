package com.gardaria.core.application.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The events of this flow, each handed to one collector once: a screen that starts collecting later does not get
 * the ones already handled again, and events wait while no screen collects.
 */
fun <T> SharedFlow<T>.asSingleEvent(scope: CoroutineScope): Flow<T> {
    val events = Channel<T>(Channel.UNLIMITED)
    scope.launch { collect { events.send(it) } }
    return events.receiveAsFlow()
}
