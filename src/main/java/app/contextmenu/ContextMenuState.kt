/*
 * Holds the menu status in Compose snapshot state, starting at InitialContextMenuStatus, so
 * readers recompose on change. Equality and hashing depend only on status.
 */
package app.contextmenu

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ContextMenuState {
    var status: ContextMenuStatus by mutableStateOf(InitialContextMenuStatus)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ContextMenuState) return false
        return other.status == status
    }

    override fun hashCode(): Int = status.hashCode()

    override fun toString(): String = "ContextMenuState(status=$status)"
}
