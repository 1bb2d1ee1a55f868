package app1001.common.domain.model.login

import kotlinx.serialization.Serializable

// ──────── Auth ────────
@Serializable
data class Lookup(val carrier: String? = null)
