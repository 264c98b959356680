/*
 * Member-free interface that combines Function2, Function3 and seven other td and ed interfaces
 * into a single type.
 */
package util.collections;

import td.Function2;
import td.Function3;
import td.b_2;
import td.h_2;
import td.i_2;
import td.j_2;
import td.k_2;
import td.l_2;

import ed.f_2;

public interface CombinedCallbacks extends Function2, Function3, h_2, i_2, j_2, k_2, l_2, b_2, f_2 {
}
