/*
 * Abstract base with no members of its own that only marks its subclasses as x0_2.
 */
package util.collections;

import z0.x0_2;

public abstract class PersistentMapBase implements x0_2 {
}
