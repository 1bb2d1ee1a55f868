package app.more.viewmodel

/** Flips family (safe) mode for the signed-in account; the more screen's family mode row calls it. */
fun interface SafeModeHandler {
    fun toggleSafeMode()
}
