package app.findme

import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.foundation.relocation.localRect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import com.ixleto.iot.presentation.profile.support.findme.removeLastCodeDigit

/**
 * Reference to the screen function that removes the last digit of the code.
 */
private fun removeLastCodeDigitReference(
    code: MutableState<List<String>>,
    placeholder: String,
    attempts: MutableIntState
): () -> Unit =
    { removeLastCodeDigit(code, placeholder, attempts) }

/**
 * Reference to the function that computes the local rectangle to bring into view.
 */
private fun localRectReference(
    node: BringIntoViewResponderNode,
    coordinates: LayoutCoordinates,
    boundsProvider: () -> Rect?
): () -> Rect? =
    { localRect(node, coordinates, boundsProvider) }
