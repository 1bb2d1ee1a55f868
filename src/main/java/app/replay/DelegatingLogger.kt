/*
 * Wraps an optional Logger so callers can log without null checks. Every call is forwarded to the
 * delegate when one is present and dropped otherwise, and level() falls back to INFO with no
 * delegate. The lazy variants call their lambda only after isEnabled passes, so a message is never
 * built for a level that would be dropped. Constructing an instance also registers it as
 * EventCounter.logger.
 */
package app.replay

import app.logger.LogLevel
import app.logger.Logger
import app.util.ErrorReporter

class DelegatingLogger(@JvmField val delegate: Logger?) : Logger {

  override fun debug(message: String) {
    delegate?.debug(message)
  }

  override fun info(message: String) {
    delegate?.info(message)
  }

  override fun warn(message: String) {
    delegate?.warn(message)
  }

  override fun error(message: String) {
    delegate?.error(message)
  }

  override fun level(): LogLevel {
    return delegate?.level() ?: LogLevel.INFO
  }

  /**
   * The lambda's result is cast to String, so a lambda returning anything else throws
   * ClassCastException once the level check passes.
   */
  fun logException(e: Throwable, message: () -> Any?) {
    if (delegate != null && isEnabled(LogLevel.ERROR)) {
      delegate.error(message.invoke() as String)
      delegate.error(ErrorReporter.describe(e))
    }
  }

  fun debugLazy(message: () -> Any?) {
    if (delegate != null && isEnabled(LogLevel.DEBUG)) {
      delegate.debug(message.invoke() as String)
    }
  }

  fun errorLazy(message: () -> Any?) {
    if (delegate != null && isEnabled(LogLevel.ERROR)) {
      delegate.error(message.invoke() as String)
    }
  }

  fun infoLazy(message: () -> Any?) {
    if (delegate != null && isEnabled(LogLevel.INFO)) {
      delegate.info(message.invoke() as String)
    }
  }

  fun warnLazy(message: () -> Any?) {
    if (delegate != null && isEnabled(LogLevel.WARN)) {
      delegate.warn(message.invoke() as String)
    }
  }

  fun isEnabled(level: LogLevel): Boolean {
    // A level is enabled when the delegate's level compares less than or equal to it, so a lower
    // delegate threshold lets more levels through.
    return delegate != null && delegate.level() <= level
  }

  init {
    EventCounter.logger = this
  }
}
