/*
 * Holds a lookup result with an optional carrier value.
 */
package app1001.common.service.login.model

import kotlinx.serialization.Serializable

/**
 * The null default lets decoded input omit carrier.
 */
@Serializable
data class Lookup(val carrier: String? = null)
