package app.cms.navigation

import kotlinx.serialization.json.JsonElement

/**
 * Fetch the sections for one entry. Returns an empty list on any failure.
 */
class PairLookup(
    private val repository: ConfigRepository,
    private val contentId: String,
    private val locale: String,
) {
    /**
     * A failed load yields an empty list, indistinguishable from an entry that has no sections.
     */
    suspend operator fun invoke(): List<JsonElement> =
        repository.loadNavSection(contentId, locale).getOrElse { emptyList() }
}
