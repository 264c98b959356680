/*
 * Subtraction as a function object, shared as MINUS, computing val1 minus val2.
 */
package arithmetic

val MINUS = MinusOperator()

class MinusOperator : (Double, Double) -> Double {
    override fun invoke(val1: Double, val2: Double): Double = val1 - val2
}
