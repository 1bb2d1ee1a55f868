/*
 * Three step values: NONE, or providers either detected or not detected.
 */
package app1001.common.domain.model.subscription

enum class B2bProvidersStep { NONE, PROVIDERS_DETECTED, PROVIDERS_NOT_DETECTED }
