/*
 * Restores state from a saved Bundle, given a lifecycle string.
 */
package app.state;

import android.os.Bundle;

public interface StateRestorer {

    void restoreState(Bundle savedState, String lifecycle);

}
