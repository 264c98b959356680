package app.relocation

import androidx.compose.ui.Modifier

/**
 * Keeps itself listed in the shared requesters for as long as it is attached; nothing registers
 * while relocationRequesters is null.
 */
internal class RequesterNode : Modifier.Node() {

    var relocationRequesters: RelocationRequesters? = null

    override val shouldAutoInvalidate: Boolean
        get() = false

    override fun onAttach()
    {
        // Removing before adding keeps one entry even if the node was already listed.
        relocationRequesters?.requesters?.remove(this)
        relocationRequesters?.requesters?.add(this)
    }

    override fun onDetach()
    {
        relocationRequesters?.requesters?.remove(this)
    }
}
