/*
 * Wraps response pagination; the default lets decoding succeed when the key is absent.
 */
package app1001.common.domain.model.mika.assets

import kotlinx.serialization.Serializable

@Serializable
data class Meta(
    val pagination: Pagination = Pagination()
)
