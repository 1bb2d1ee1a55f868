package logging

/**
 * A logger with one method per [LogLevel]; [level] is the lowest level it prints.
 */
interface Logger2 {
    val level: LogLevel

    fun debug(message: String)

    fun info(message: String)

    fun warn(message: String)

    fun error(message: String)
}
