/*
 * Carries one chat message: its source, read state, optional text, timestamp, attachments, and a
 * map of mutable progress flows keyed by string. equals and hashCode cover all six fields.
 * equalsWithoutFlow skips the flow map, so messages can be compared by content alone.
 */
package com.gardaria.core.data.model

import kotlinx.coroutines.flow.MutableStateFlow
import java.text.SimpleDateFormat
import java.util.Locale

data class ChatMessage(
    val source: ChatSource,
    val unread: Boolean = false,
    val text: String? = null,
    val timestamp: Long,
    val attachments: List<Attachment>? = null,
    val flowsMap: Map<String, MutableStateFlow<HttpProgress>> = emptyMap(),
) {

    /**
     * Folds the same six fields as equals with the usual 31 multiplier, using 0 for null text or
     * attachments.
     */
    override fun hashCode(): Int = run {
        var r = source.hashCode()
        r = 31 * r + unread.hashCode()
        r = 31 * r + (text?.hashCode() ?: 0)
        r = 31 * r + timestamp.hashCode()
        r = 31 * r + (attachments?.hashCode() ?: 0)
        r = 31 * r + flowsMap.hashCode()
        r
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other                   -> true
            other !is ChatMessage            -> false
            source != other.source          -> false
            unread != other.unread           -> false
            text != other.text               -> false
            timestamp != other.timestamp     -> false
            attachments != other.attachments -> false
            flowsMap != other.flowsMap       -> false
            else                             -> true
        }
    }

    /**
     * Same checks as equals except flowsMap, so two messages that differ only in their flows are
     * equal here.
     */
    fun equalsWithoutFlow(other: Any?): Boolean  = when {
            this === other                   -> true
            other !is ChatMessage            -> false
            source != other.source          -> false
            unread != other.unread           -> false
            text != other.text               -> false
            timestamp != other.timestamp     -> false
            attachments != other.attachments -> false
            else                             -> true
        }

    /**
     * Built in the class body, so it takes no part in equality, hashing or copy.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("d MMM", Locale.getDefault())

    /**
     * Leaves out flowsMap and prints the timestamp as day and short month.
     */
    override fun toString(): String = run {
        "ChatMessage(" +
        "source=$source, " +
        "unread=$unread, " +
        "text=$text, " +
        "timestamp=${dateFormat.format(timestamp)}, " +
        "attachments=$attachments" +
        ")"
    }

}
