// Stand-in for com.npaw.shared.extensions.Log / Logger (NPAW/Youbora SDK), which Maven does not
// serve: NPAW's loggers, written to Android's log under one tag each.
package com.npaw.shared.extensions

object Log {
    @JvmField
    val core = Logger("NpawCore")
}

class Logger(private val tag: String) {
    fun verbose(message: String) {
        android.util.Log.v(tag, message)
    }

    fun debug(message: String) {
        android.util.Log.d(tag, message)
    }

    fun info(message: String) {
        android.util.Log.i(tag, message)
    }

    fun warn(message: String) {
        android.util.Log.w(tag, message)
    }

    fun error(message: String) {
        android.util.Log.e(tag, message)
    }
}
