/*
 * Models a consent prompt's texts, image, code and id, plus whether the user consented, for
 * decoding with kotlinx.serialization.
 */
package app1001.common.domain.model.consent

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing field decodes to null, an empty paragraphs list or a
 * false userConsented.
 */
@Serializable
data class ConsentUserResponse(
    val acceptButtonString: String? = null,
    val checkboxString: String? = null,
    val consentCode: String? = null,
    val denyButtonString: String? = null,
    val id: Int? = null,
    val paragraphs: List<String> = listOf(),
    val titleString: String? = null,
    val image: String? = null,
    val userConsented: Boolean? = false,
)
