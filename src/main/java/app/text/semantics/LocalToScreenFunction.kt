/*
 * Hands the scope's float values to the node's layout node for screen transformation, skipping it
 * when that node is absent or detached.
 */
package app.text.semantics

import graphics.ItemScope

import layout.LayoutNode

class LocalToScreenFunction(val node: Composables) :
    Function1<ItemScope, Unit> {
    override fun invoke(o: ItemScope) {
        val offset: FloatArray = o.values
        node.layoutNode.value?.let {
            it.takeIf(LayoutNode::isAttached)?.transformToScreen(offset)
        }
    }
}
