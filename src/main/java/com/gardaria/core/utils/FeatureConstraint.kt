/*
 * Holds one feature constraint parsed from a map: two space-separated postfix expressions, a
 * comparison operator, an error message key with argument expressions, and an optional program
 * path. equals and hashCode are written by hand so the ByteArray program compares by content
 * rather than by identity, keeping equal constraints equal in sets and maps.
 */
package com.gardaria.core.utils

data class FeatureConstraint(
    val expressionL: String?,
    val expressionR: String?,
    val op: String?,
    val error: String?,
    val program: ByteArray?,
    val arguments: List<String>?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FeatureConstraint

        if (expressionL != other.expressionL) return false
        if (expressionR != other.expressionR) return false
        if (op != other.op) return false
        if (error != other.error) return false
        // Two null programs are equal; a null and a non-null program are not.
        if (program != null) {
            if (other.program == null) return false
            if (!program.contentEquals(other.program)) return false
        } else if (other.program != null) return false
        if (arguments != other.arguments) return false

        return true
    }

    /**
     * Combines the same fields as equals with the factor 31, hashing program by content so equal
     * constraints hash alike.
     */
    override fun hashCode(): Int {
        var result = expressionL?.hashCode() ?: 0
        result = 31 * result + (expressionR?.hashCode() ?: 0)
        result = 31 * result + (op?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (program?.contentHashCode() ?: 0)
        result = 31 * result + (arguments?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Reads the keys exp1, exp2, op, error.msg and error.args[].exp; absent or wrongly typed
         * entries become null.
         */
        fun fromMap(map: Map<String, Any>): FeatureConstraint {
            val expressionL = map["exp1"] as? String
            val expressionR = map["exp2"] as? String
            val op = map["op"] as? String
            val error =
                @Suppress("UNCHECKED_CAST")
                (map["error"] as? Map<String, Any>)
                    ?.get("msg") as String?
            val program = (map["program"])
                ?.let { program ->
                    val p = (program as? List<Any>)?.takeIf { p ->
                        p.isEmpty() || p.all { e -> e is Double }
                    }
                        ?.map { i -> (i as Double).toInt() }
                        ?.map { i -> i.toByte() }
                    // program must be a list of Doubles, each truncated to a byte, so [2.0, 5.0]
                    // gives [2, 5]; an empty list, a non-list or any non-Double element gives
                    // null.
                    if (p.isNullOrEmpty()) {
                        null
                    } else {
                        p.toByteArray()
                    }
                }
            val error2 = map["error"] as? Map<String, Any?>
            val arguments = (error2?.get("args") as? List<Map<String, Any?>>)?.mapNotNull { exp ->
                exp["exp"] as String?
            }
            return FeatureConstraint(expressionL, expressionR, op, error, program, arguments)
        }
    }
}
