package com.gardaria.tools.logwriter

/**
 * Levels of the log writer, most verbose first: LogWriter drops a line whose level is below its
 * logLevel, so the default Verbose keeps every line. shortTag starts each line of the log.
 */
enum class LogLevel(val shortTag: String) {
    Verbose("V"),
    Debug("D"),
    Info("I"),
    Warn("W"),
    Error("E"),
}
