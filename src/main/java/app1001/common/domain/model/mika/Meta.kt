/*
 * Declares an empty serializable class with no properties or members.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

    @Serializable class Meta
