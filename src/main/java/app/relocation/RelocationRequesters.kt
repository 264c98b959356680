package app.relocation

import androidx.compose.runtime.collection.mutableVectorOf
import app.data.DataHolder
import app.view.bringIntoView

/**
 * Keeps the requester nodes that are attached and forwards a bring-into-view request with the same
 * bounds to each of them.
 */
internal class RelocationRequesters {
    val requesters = mutableVectorOf<RequesterNode>()

    /**
     * Each suspending call finishes before the next requester is asked.
     */
    suspend fun bringIntoView(childBounds: DataHolder?) {
        requesters.forEach {
            it.bringIntoView { childBounds }
        }
    }
}
