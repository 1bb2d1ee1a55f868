package licensing

/**
 * Answer of a licence check: granted with its key, or denied with the server's message.
 */
abstract class LicenseResult
