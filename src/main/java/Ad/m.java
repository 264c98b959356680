package Ad;

/**
 * Reads a value or its delegate from a given receiver and exposes an l_2 getter.
 */
public interface m extends o_2, td.d_2 {
    Object get(Object receiver);

    Object getDelegate(Object receiver);

    l_2 getGetter();
}
