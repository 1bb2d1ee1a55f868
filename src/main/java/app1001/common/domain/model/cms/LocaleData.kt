/*
 * Serializable locale code and display name; omitted fields become empty, as in EMPTY.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class LocaleData(
	val code: String = "",
	val displayName: String = "")
{
	companion object
	{
		val EMPTY = LocaleData()
	}
}
