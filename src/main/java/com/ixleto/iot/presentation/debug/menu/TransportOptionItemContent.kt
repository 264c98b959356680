/*
 * Renders one row of a list of preference entries as a switch. The row reads the entry at the
 * given index, its label from texts and its current value from the entry's flow. A toggle goes to
 * a CallbackDispatcher built from the coroutine scope and the entry. checkedState is shared by
 * every row and sets whether the switch is enabled.
 */
package com.ixleto.iot.presentation.debug.menu

import Fd.D_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.datastore.preferences.core.Preferences
import app.presentation.flow.CallbackDispatcher
import com.gardaria.core.data.dataStore.entities.PrimitiveDataStoreEntity

internal class TransportOptionItemContent(
    private val items: List<PrimitiveDataStoreEntity<*, out Preferences.Key<*>>>,
    private val texts: Map<String, String>,
    private val coroutineScope: D_2,
    private val checkedState: State<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Entries at every rendered index must hold Boolean values; generics are erased, so the
        // cast itself is not checked.
        val item = this.items[index] as PrimitiveDataStoreEntity<Boolean, *>
        val isEnabled = this.checkedState.value
        // An entry whose key is missing from texts gets an empty label.
        val text = this.texts[item.key] ?: ""

        // The switch shows unchecked until the flow emits its first value.
        val value = item.valueFlow.collectAsState(false).value
        // Keyed on scope and entry, so the dispatcher is rebuilt only when one of them changes.
        val onCheckedChange = remember(this.coroutineScope, item) {
            CallbackDispatcher(0, this.coroutineScope, item)
        }

        SwitchItem(
            text = text,
            isEnable = isEnabled,
            isChecked = value,
            onCheckedChange = onCheckedChange,
        )
    }
}
