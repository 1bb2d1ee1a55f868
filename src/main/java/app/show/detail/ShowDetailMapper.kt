/*
 * Two mappers that can be passed as plain (Any?) -> Any? functions: one maps a genre to its name,
 * the other copies a show with isFavorite cleared.
 */
package app.show.detail

import app1001.common.domain.model.Genre
import app1001.common.domain.model.Show

enum class ShowDetailMapper : (Any?) -> Any? {

    GENRE_NAME_MAPPER {
        override fun invoke(it: Any?): Any? {
            return (it as Genre).name
        }
    },

    SHOW_RESET {
        override fun invoke(it: Any?): Any? {
            it as Show
            return it.copy(isFavorite = false)
        }
    }
}
