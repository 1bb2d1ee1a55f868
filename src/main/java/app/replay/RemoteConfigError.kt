/*
 * Gives a message for a JSON parse failure of the remote config: label 0 marks a config read from
 * storage, and any other label gives the general wording. Both include the exception's message.
 */
package app.replay

import com.google.gson.JsonSyntaxException

internal class RemoteConfigError(private val error: JsonSyntaxException, private val label: Int) : Function0<String> {
    override fun invoke(): String {
        if (label != 0) {
            return "Error parsing remote config: ${error.message}"
        }
        return "Error parsing remote config from storage: ${error.message}"
    }
}
