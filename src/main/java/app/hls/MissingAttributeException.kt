/*
 * Signals that a required playlist attribute is absent or unusable, and names that attribute in
 * the message.
 */
package app.hls

data class MissingAttributeException(val attribute: String) : IllegalStateException("Missing required attribute $attribute")
