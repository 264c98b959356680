/*
 * A cancellation callback whose behaviour is chosen by an integer kind. Kind 0 treats the target
 * as a SelectionManager, possibly null, and resets its editor state's delete and selection preview
 * ranges to TextSpan.ZERO. Any other kind treats the target as a Job and cancels it with no cause.
 */
package app.text.semantics;

import kotlinx.coroutines.Job;

import android.os.CancellationSignal;

import textfield.EditorState;

import text.selection.SelectionManager;

import richtext.TextSpan;

public final class RequestCancelListener implements CancellationSignal.OnCancelListener {
    public final int kind;
    public final Object target;

    public RequestCancelListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override 
    public final void onCancel() {
        switch (this.kind) {
            case 0:
                SelectionManager manager = (SelectionManager) this.target;
                if (manager != null) {
                    EditorState editorState = manager.state;
                    if (editorState != null) {
                        editorState.setDeletePreviewRange(TextSpan.ZERO);
                    }
                    // The state field is read again rather than reusing the first read, so each
                    // reset gets its own null check.
                    EditorState editorState2 = manager.state;
                    if (editorState2 != null) {
                        editorState2.setSelectionPreviewRange(TextSpan.ZERO);
                    }
                }
                break;
            default:
                Job job = (Job) this.target;
                job.cancel(null);
                break;
        }
    }
}
