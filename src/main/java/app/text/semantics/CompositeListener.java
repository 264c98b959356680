/*
 * Groups several edit operations into one, applying each to the same buffer in array order so
 * later ones act on the buffer as earlier ones left it.
 */
package app.text.semantics;

import app.support.EditBuffer;
import app.support.EditOperation;

public final class CompositeListener implements EditOperation {
    public final EditOperation[] listeners;

    public CompositeListener(EditOperation[] operations) {
        this.listeners = operations;
    }

    @Override 
    public final void applyTo(EditBuffer buffer) {
        EditOperation[] operations = this.listeners;
        for (final EditOperation operation : operations) {
            operation.applyTo(buffer);
        }
    }
}
