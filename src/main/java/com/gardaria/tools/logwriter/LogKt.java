/*
 * Holds one private size limit: 10 * 1024 * 1024 = 10,485,760 bytes.
 */
package com.gardaria.tools.logwriter;

@SuppressWarnings("unused")
public final class LogKt {

    static private final long MaxSizeLogFile = 10 * 1024 * 1024; // 10 MB

}
