/*
 * Logger that prints to standard output, filtered by a fixed INFO level.
 */
package app.log

import logging.LogLevel
import logging.LogLevel.DEBUG
import logging.LogLevel.ERROR
import logging.LogLevel.INFO
import logging.LogLevel.WARN
import logging.Logger2

object ConsoleLogger : Logger2 {
    override val level: LogLevel = INFO

    override fun debug(message: String) = log(DEBUG, message)
    override fun info(message: String) = log(INFO, message)
    override fun warn(message: String) = log(WARN, message)
    override fun error(message: String) = log(ERROR, message)

    fun log(lvl: LogLevel, message: String) {
        // Prints only when lvl is not below INFO in LogLevel's ordering.
        if (level <= lvl) println(message)
    }
}
