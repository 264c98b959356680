/*
 * Writes state into the Bundle the caller provides.
 */
package app.state;

import android.os.Bundle;

public interface StateSaver {

    void saveState(Bundle savedState);

}
