/*
 * One-off UI events; a snackbar event carries a message id and a duration.
 */
package com.gardaria.core.data.model

sealed class Event {
    data class ShowSnackbar(val messageId: Int, val duration: Int) : Event()
}
