/*
 * Declares a single callback that receives an Installation object.
 */
package app.callback2;

import installation.Installation;

public interface Callback2 {
    void accept(Installation installation);
}
