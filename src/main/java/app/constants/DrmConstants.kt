/*
 * Shared constant: a JSON body with an empty challenge object, as UTF-8 bytes.
 */
package app.constants

object DrmConstants {
    val EMPTY_CHALLENGE = """{"challenge": {}}""".toByteArray()
}
