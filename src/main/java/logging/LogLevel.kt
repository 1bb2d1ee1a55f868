package logging

/** Severity of a log message, from least to most severe. */
enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
}
