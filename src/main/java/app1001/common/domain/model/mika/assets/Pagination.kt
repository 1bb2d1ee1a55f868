/*
 * Carries paging counters from a response, and each field defaults to zero when it is absent from
 * the JSON.
 */
package app1001.common.domain.model.mika.assets

import kotlinx.serialization.Serializable

@Serializable
data class Pagination(
    val page : Int = 0,
    val pageCount : Int = 0,
    val pageSize : Int = 0,
    val total : Int = 0,
    val start : Int = 0,
    val limit : Int = 0,
)
