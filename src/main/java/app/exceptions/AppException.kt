package app.exceptions

open class AppException : Exception {
    constructor(message: String) : super(message) {}
    // The int only selects this overload; it is not stored.
    constructor(message: String?, marker: Int) : super(message) {}
    constructor(message: String?, cause: Throwable?) : super(message, cause) {}
    /**
     * The message is derived from the cause, as Exception does.
     */
    constructor(e: Throwable?) : super(e) {}
}
