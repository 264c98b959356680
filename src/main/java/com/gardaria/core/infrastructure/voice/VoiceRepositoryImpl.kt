package com.gardaria.core.infrastructure.voice

/**
 * texts reads the pair's second component and timestamp reads its first.
 */
val <P : Any?, T : Map<String, String>> Pair<P, T>.texts: T
    get() = this.second

val <P : Long, T : Any?> Pair<P, T>.timestamp: Long
    get() = this.first
