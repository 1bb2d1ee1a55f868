/*
 * Which telecom flow applies: none, a first activation, or a renewal.
 */
package app1001.common.domain.model.telecoms

enum class TelecomFlowType { NONE, ACTIVATION, RENEWAL }
