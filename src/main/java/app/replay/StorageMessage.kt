/*
 * Gives a storage log message. Kind 0 returns the message unchanged and 1 reports a missing event
 * storage file. Every other kind, 2 to 4 included, gives the same unable-to-locate text.
 */
package app.replay

internal class StorageMessage(private val message: String, private val kind: Int) : Function0<String> {
    override fun invoke(): String {
        if (kind != 0) {
            if (kind != 1) {
                if (kind == 2 || kind == 3 || kind == 4) {
                    return "Unable to locate stored data for $message"
                }
                return "Unable to locate stored data for $message"
            }
            return "Event storage file not found: $message"
        }
        return message
    }
}
