/*
 * Carries one numbered piece of laser byte data together with chunksSize.
 */
package com.gardaria.core.data.model

data class MapLaserChunk(
    val chunkId: Int,
    val chunksSize: Int,
    val data: List<Byte>
) {
    /**
     * Lists every byte, so large chunks give long output.
     */
    override fun toString(): String {
        return "MapLaserChunk(chunkId=${chunkId}, chunksSize=$chunksSize, data=$data)"
    }
}
