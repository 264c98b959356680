package Ad;

import java.util.List;

/**
 * Return type of b_2 members, giving its arguments, a d_2 classifier and whether it is marked
 * nullable.
 */
public interface p extends a {
    List getArguments();

    d_2 getClassifier();

    boolean isMarkedNullable();
}
