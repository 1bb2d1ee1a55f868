package vast.error

/** A failed ad request or document: the message and its error code. */
data class VastError(val message: String, val code: Enum<*>)
