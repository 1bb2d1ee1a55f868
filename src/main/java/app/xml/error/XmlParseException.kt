package app.xml.error

/**
 * Thrown when an ad document is not well-formed XML.
 */
class XmlParseException(message: String?) : Exception(message)
