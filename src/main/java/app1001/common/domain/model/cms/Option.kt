/*
 * Serializable purchase option in which every field is nullable; omitted period and type fall back
 * to undefined rather than null.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class Option(
	val mainPic: String?,
	val period: PeriodType? = PeriodType.undefined,
	val planId: String?,
	val price: Price?,
	val optionTitle: String? = null,
	val subtitle: String? = null,
	val type: OptionType? = OptionType.undefined,
	val isDefault: Boolean?,
	val tags: List<TagsItem>? = null,
	val isDisabled: Boolean? = null
)
