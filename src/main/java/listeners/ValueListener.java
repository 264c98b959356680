/*
 * A callback that receives each changed p value through onChanged.
 */
package listeners;

import D.p;

public interface ValueListener {
    void onChanged(p value);
}
