/*
 * Holds authentication settings that Moshi maps from snake_case JSON keys. Only enabled and
 * authenticateProbes must be present; every other field may be null.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.Json as o_2
import com.squareup.moshi.JsonClass as s_2

@s_2(generateAdapter = true)
internal data class AuthInfo(
    var enabled: Boolean,

    @o_2(name = "authenticate_probes")
    var authenticateProbes: Boolean,

    @o_2(name = "signed_url_info")
    var signedUrlInfo: SignedUrlInfo?,

    @o_2(name = "error_info")
    var errorInfo: SignedUrlErrorInfo?,

    var generator: String?,
    var url: String?,

    @o_2(name = "auth_action_info")
    var authActionInfo: String?,
)
