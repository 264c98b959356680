/*
 * Shares one zero-length Object array and one E_2 built with 0. Both are created once, at class
 * initialization.
 */
package util.collections2;

import T.E_2;

public abstract class ArrayConstants {
    final static public Object[] EMPTY_ARRAY = new Object[0];
    final static public E_2 EMPTY_ITERATOR = new E_2(0);
}
