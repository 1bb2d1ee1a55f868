package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

/**
 * Text content of an info popup: title, body and button label.
 */
@Serializable
data class InfoPopup(
    val title: String? = "",
    val body: String? = "",
    val buttonLabel: String? = "",
)
