/*
 * Two provider categories; their declaration order fixes each constant's ordinal.
 */
package app1001.common.domain.model.subscription

enum class B2bProviderCategory { TELCO_ISP, VOUCHER }
