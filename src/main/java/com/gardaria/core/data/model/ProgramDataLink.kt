/*
 * Holds two byte arrays built from a loosely typed map whose numbers arrive as Double, and
 * compares and hashes them by array content instead of by reference.
 */
package com.gardaria.core.data.model

data class ProgramDataLink(
    val program: ByteArray,
    val programDataId: ByteArray
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): ProgramDataLink {
            // A missing key, a non-list value or any non-Double element gives an empty array; each
            // Double is truncated to Int and then keeps only its low 8 bits, so 300.0 becomes 44
            // and 255.0 becomes -1.
            val program = (map["program"] as? List<*>)
                ?.takeIf { list -> list.all { it is Double } }
                ?.map { (it as Double).toInt().toByte() }
                ?.toByteArray()
                ?: ByteArray(0)

            val programDataId = (map["program_data_id"] as? List<*>)
                ?.takeIf { list -> list.all { it is Double } }
                ?.map { (it as Double).toInt().toByte() }
                ?.toByteArray()
                ?: ByteArray(0)

            return ProgramDataLink(program = program, programDataId = programDataId)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgramDataLink) return false

        if (!program.contentEquals(other.program)) return false
        if (!programDataId.contentEquals(other.programDataId)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = program.contentHashCode()
        result = 31 * result + programDataId.contentHashCode()
        return result
    }
}
