/*
 * Failure variant of ThumbnailResult carrying a message, printed as Failure(message=...).
 */
package app.thumbnail

import app.result.ThumbnailResult

data class ThumbnailFailure(
    val message: String
) : ThumbnailResult() {

    override fun toString(): String = "Failure(message=$message)"
}
