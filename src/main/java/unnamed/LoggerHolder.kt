/*
 * Wraps a Logger instance in one public read-only property.
 */
package unnamed

import app.logging.Logger

class LoggerHolder(val logger: Logger)
