/*
 * Callable singleton returning all five Rating constants ordered by their index.
 */
package app1001.common.domain.model.rating

internal object RatingsProvider: () -> List<Rating> {
    override fun invoke(): List<Rating> {
        // sortedBy is stable, so equal indexes keep this listing order.
        return listOf(
            Rating.Happy,
            Rating.Excited,
            Rating.Neutral,
            Rating.Sad,
            Rating.Angry
        ).sortedBy { it.index }
    }
}
