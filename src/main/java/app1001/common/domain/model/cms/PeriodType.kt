/*
 * Lowercase constants naming a billing period, with undefined for none.
 */
package app1001.common.domain.model.cms

enum class PeriodType {
    monthly,
    yearly,
    undefined,
}
