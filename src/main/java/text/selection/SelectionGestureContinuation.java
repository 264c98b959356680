/*
 * Continuation for SelectionGestures.handleDrag, with fields for its pointer scope, drag observer,
 * pointer holder and result.
 */
package text.selection;

import pointer.PointerEventScope;
import pointer.ResourceHolder;

import coroutineimpl.ContinuationImpl;

import kotlin.coroutines.Continuation;

import gesturesupport.SelectionGestures;

import textsupport.DragObserver;

public final class SelectionGestureContinuation extends ContinuationImpl {
    public PointerEventScope owner;
    public DragObserver mapper;
    public ResourceHolder pointer;
    public Object result;
    public int label;

    public SelectionGestureContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its low bits, then calls handleDrag again with null
        // arguments and this continuation.
        this.label = this.label | Integer.MIN_VALUE;
        return SelectionGestures.handleDrag(null, null, null, this);
    }
}
