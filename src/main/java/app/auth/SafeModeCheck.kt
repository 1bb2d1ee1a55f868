/*
 * Asks the content API for the safe-mode setting and returns true only when its value maps to
 * SafeModeValues.ON; a null value is looked up as an empty string.
 */
package app.auth

import app1001.common.domain.model.safeMode.SafeModeResponse
import app1001.common.domain.model.safeMode.SafeModeValues

internal class SafeModeCheck(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(): Boolean {
        val response: SafeModeResponse = repository.getContentApi().getSafeMode()
        return SafeModeValues.valueFor(response.value.orEmpty()) == SafeModeValues.ON
    }
}
