/*
 * Continuation for SelectionGestures.awaitPress with a field for its pointer scope. invokeSuspend
 * stores the result, sets the sign bit of label and calls awaitPress again with this continuation.
 */
package text.selection;

import coroutineimpl.ContinuationImpl;

import kotlin.coroutines.Continuation;

import gesturesupport.SelectionGestures;

import pointer.PointerEventScope;

public final class TextFieldLayoutContinuation extends ContinuationImpl {
    public PointerEventScope owner;
    public Object result;
    public int label;

    public TextFieldLayoutContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label = this.label | Integer.MIN_VALUE;
        return SelectionGestures.awaitPress(null, this);
    }
}
