/*
 * Base contract for anything that can report a list of annotations.
 */
package Ad;

import java.util.List;

public interface a {
    List getAnnotations();
}
