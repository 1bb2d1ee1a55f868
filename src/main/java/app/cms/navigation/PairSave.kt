package app.cms.navigation

import kotlinx.serialization.json.JsonElement

/**
 * Fetch one page's builder blocks. Returns an empty list on any failure.
 */
class PairSave(
    private val repository: ConfigRepository,
    private val contentId: String,
    private val locale: String,
) {
    /**
     * A failed load yields an empty list, so callers cannot tell a failure from a page with no
     * blocks.
     */
    suspend operator fun invoke(): List<JsonElement> =
        repository.loadPageBlocks(contentId, locale).getOrElse { emptyList() }
}
