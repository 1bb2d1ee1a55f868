/*
 * Option kinds, where undefined is the default that Option gives its type.
 */
package app1001.common.domain.model.cms

enum class OptionType { subscription, redeemVoucher, undefined }
