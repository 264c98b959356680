/*
 * Double addition as a function object, shared as PLUS.
 */
package arithmetic

val PLUS = PlusOperator()

class PlusOperator : (Double, Double) -> Double {
    override fun invoke(val1: Double, val2: Double): Double = val2 + val1
}
