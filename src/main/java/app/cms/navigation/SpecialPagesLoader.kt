/*
 * Reads the privacyPage and termsAndConditionsPage strings from the mappings object of the element
 * returned by repository.updateAccount, and packs them into SpecialPagesEntries.
 */
package app.cms.navigation

import app1001.common.domain.model.cms.SpecialPagesEntries
import kotlinx.coroutines.CoroutineScope
import extensions.runCatchingWithLog
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class SpecialPagesLoader(
    private val scope: CoroutineScope,
    private val repository: ConfigRepository,
    private val pageName: String,
    private val language: String
) {
    suspend fun load(): SpecialPagesEntries = runCatchingWithLog {
        val rootJson = repository.updateAccount(pageName, language).jsonObject
        // A missing mappings or key leaves null, which orEmpty turns into an empty string; a
        // mappings value that is not an object throws instead.
        val privacyPage = rootJson["mappings"]?.let {
            it.jsonObject["privacyPage"]?.let { content ->
                content.jsonPrimitive.content
            }
        }

        val termsAndConditionsPage = rootJson["mappings"]?.let {
            it.jsonObject["termsAndConditionsPage"]?.let { content ->
                content.jsonPrimitive.content
            }
        }

        // Terms come first, then privacy; any throw above falls to getOrElse and yields
        // SpecialPagesEntries().
        SpecialPagesEntries(termsAndConditionsPage.orEmpty(), privacyPage.orEmpty())
    }.getOrElse { SpecialPagesEntries() }
}
