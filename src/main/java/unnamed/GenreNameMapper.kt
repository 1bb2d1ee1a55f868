/*
 * Maps a genre to its name, used as a joinToString transform.
 */
package unnamed

import app1001.common.domain.model.Genre

object GenreNameMapper : (Genre) -> String {
    override fun invoke(genre: Genre): String {
        return genre.name
    }
}
