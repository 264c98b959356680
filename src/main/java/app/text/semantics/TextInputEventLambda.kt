/*
 * Handles text semantics actions, with index choosing the action: 0 replaces the text and raises
 * the replaced flags, 1 reports the layout result, 2 replaces the text plainly, and any other
 * index inserts text at the selection.
 */
package app.text.semantics

import range.TextRanges

import semantics.SemanticsReceiver

import text.AnnotatedText

import input.CommitText
import input.EditCommand
import input.FinishComposing
import input.TextValue

import kotlin.jvm.internal.Lambda

class TextInputEventLambda(
    val state: TextFieldSemantics,
    val index: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The receiver is not kept; this constructor always selects the insert branch, index 3.
     */
    constructor(node: TextFieldSemantics, receiver: SemanticsReceiver) : this(node, 3)

    override fun invoke(p1: Any?): Any? = when (index) {
        0  -> {
            val query = p1 as AnnotatedText
            state.textFieldValue.justReplaced.setValue(true)
            state.textFieldValue.replacedHighlightOn.setValue(true)
            TextFieldSemantics.replaceText(
                state,
                state.textFieldValue,
                query.text,
                state.singleLine,
                state.enabled
            )
            true
        }
        1  -> {
            val session = p1 as MutableList<Any?>
            // Returns false and adds nothing when no layout result exists yet.
            if (state.textFieldValue.layoutResult() != null) {
                session.add(state.textFieldValue.layoutResult()!!.value)
                true
            } else false
        }
        2  -> {
            val context = p1 as AnnotatedText
            TextFieldSemantics.replaceText(
                state,
                state.textFieldValue,
                context.text,
                state.singleLine,
                state.enabled
            )
            true
        }
        else -> {
            val composable = p1 as AnnotatedText
            // Insertion is refused with false for single-line or disabled fields.
            if (state.singleLine || !state.enabled) false
            else {
                state.textFieldValue.inputSession?.let {
                    val adapter = CommitText(
                        composable,
                        1
                    )
                    val baseDirection = FinishComposing()
                    // FinishComposing is listed before CommitText, so any composing region is
                    // closed before the new text is committed.
                    val key = listOf<EditCommand>(
                        baseDirection,
                        adapter
                    )
                    val node = state.textFieldValue.editProcessor.applyCommands(key)
                    // The edited value goes to the input session first, then to onValueChange.
                    it.updateState(null, node)
                    state.textFieldValue.onValueChange.invoke(node)
                    Unit
                } ?: run {
                    // With no session, selection packs the start in the high 32 bits and the end
                    // in the low 32; for "hello world" with start 2, end 5 and text "ab", the
                    // result is "heab world".
                    val row = state.textInput.annotatedText.text.let {
                        it.replaceRange(
                            (state.textInput.selection shr 32).toInt(),
                            (state.textInput.selection and 0xffffffffL).toInt(),
                            composable
                        )
                    }.toString()
                    // The cursor lands after the inserted text, 2 + 2 = 4 in that example, as a
                    // collapsed range.
                    val size = (state.textInput.selection shr 32).toInt() + composable.text.length
                    val cursor = TextRanges.of(size, size)
                    state.textFieldValue.onValueChange.invoke(TextValue(row, cursor, 4))
                }
                true
            }
        }
    }
}
