/*
 * Maps a genre or parental rating to display text for use as a joinToString transform, with one
 * shared companion instance per case.
 */
package app.player3

import app1001.common.domain.model.Genre
import app1001.common.domain.model.ParentalRating

class GenreNameSelector(val caseId: Int) : (Any) -> CharSequence {

    override fun invoke(item: Any): CharSequence {
        // Cases 0 to 2 all read Genre.name and any other id reads ParentalRating.rating. An item
        // of the wrong type throws on the cast.
        return when (caseId) {
            0 -> (item as Genre).name
            1 -> (item as Genre).name
            2 -> (item as Genre).name
            else -> (item as ParentalRating).rating
        }
    }

    companion object {
        @JvmField
        val nameSelector = GenreNameSelector(0)

        @JvmField
        val categorySelector = GenreNameSelector(1)

        @JvmField
        val titleSelector = GenreNameSelector(2)

        @JvmField
        val ratingSelector = GenreNameSelector(3)
    }
}
