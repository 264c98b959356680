/*
 * Evaluates FeatureConstraint expressions written as space-separated postfix token lists.
 * insertValues replaces feature tokens with current values and PI with its decimal form, evalRPN
 * computes each side with the five operators in ops, and isNotMet compares both sides with the
 * constraint's operator. getErrorString localizes the constraint's message and fills each "{}"
 * slot with an evaluated argument.
 */
@file:JvmName("FeatureConstraintKt")

package com.gardaria.core.utils

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.localize
import com.gardaria.core.ext.round
import java.util.Stack
import kotlin.math.pow

/**
 * Binary operators by token; "^" raises the left operand to the power of the right.
 */
val ops: Map<String, (Double, Double) -> Double> =
    mapOf(
        "+" to { obj1: Double, obj2: Double -> obj1 + obj2 },
        "-" to { obj1: Double, obj2: Double -> obj1 - obj2 },
        "*" to { obj1: Double, obj2: Double -> obj1 * obj2 },
        "/" to { obj1: Double, obj2: Double -> obj1 / obj2 },
        "^" to { obj1: Double, obj2: Double -> obj1.pow(obj2) },
    )

fun evalRPN(tokens: List<String>): Double {
    val st = Stack<Double>()
    for (token in tokens) {
        val result =
            ops[token]?.let { operation ->
                // the right operand is on top of the stack
                val right = st.pop()
                val left = st.pop()
                operation(left, right)
            } ?: token.toDouble()
        st.push(result)
    }
    return st.pop()
}

/**
 * A token naming a feature present in values, with or without surrounding braces, becomes that
 * value's string; unknown names and features without a value stay as they are. Example:
 * "{temperature} 10 +" with temperature 45.0 becomes "45.0 10 +".
 */
fun List<String>.insertValues(
    values: Map<DeviceFeature, Double>,
): List<String> =
    map {
        when (it) {
            "PI" -> "3.141592653589793"
            else -> run {
                val feature =
                    try {
                        DeviceFeature.valueOf(it.removeSurrounding("{", "}"))
                    } catch (e: Exception) {
                        null
                    }

                feature?.takeIf { values.keys.contains(feature) }
                    ?.let { values[feature].toString() }
                    ?: it
            }
        }
    }

/**
 * A missing expression or operator, or an unknown operator, gives false; otherwise the comparison
 * result itself is returned. Example: left "{temperature}", right "50", op ">" and temperature 60
 * give true.
 */
fun FeatureConstraint.isNotMet(
    values: Map<DeviceFeature, Double>,
): Boolean =
    when {
        expressionL == null || expressionR == null || op == null -> {
            false
        }

        else -> {
            val leftTokens = expressionL.split(" ")
            val rightTokens = expressionR.split(" ")
            val leftValues = leftTokens.insertValues(values)
            val rightValues = rightTokens.insertValues(values)
            // "=" compares the two Doubles exactly.
            when (op) {
                ">" -> evalRPN(leftValues) > evalRPN(rightValues) // temp > 50
                ">=" -> evalRPN(leftValues) >= evalRPN(rightValues)
                "=" -> evalRPN(leftValues) == evalRPN(rightValues)
                "<=" -> evalRPN(leftValues) <= evalRPN(rightValues)
                "<" -> evalRPN(leftValues) < evalRPN(rightValues)
                else -> {
                    false
                }
            }
        }
    }

/**
 * Null when there is no error key or the device has no such message. Without arguments the
 * localized message is returned as is.
 */
fun FeatureConstraint.getErrorString(values: Map<DeviceFeature, Double>, device: Device): String? =
    error?.let {
        device.messages?.get(it)?.localize()?.let { errorMsg ->

            arguments?.let { argExpressions ->
                try {
                    // Each argument is evaluated as its own postfix expression with the current
                    // values inserted.
                    val args = argExpressions.map { arg ->
                        evalRPN(arg.split(" ").insertValues(values))
                    }

                    // each "{}" placeholder takes the next evaluated argument
                    var argIndex = 0
                    val formatted = errorMsg.split(" ").map {
                        if (it == "{}") {
                            // Only a standalone "{}" token is replaced, by the next argument
                            // rounded to three places; a run of several spaces stays as empty
                            // tokens.
                            args[argIndex++].round(3)
                        } else {
                            it
                        }
                    }.joinToString(" ")

                    "\u2022 $formatted"
                } catch (e: Exception) {
                    "error $e"
                }
            } ?: errorMsg
        }
    }
