/*
 * Moshi-parsed error details; the error_code and error_message JSON keys map onto camelCase
 * properties, and every property is nullable.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.Json as o_2
import com.squareup.moshi.JsonClass as s_2

@s_2(generateAdapter = true)
data class SignedUrlErrorInfo(
  @o_2(name = "error_code") var errorCode: String?,
  @o_2(name = "error_message") var errorMessage: String?,
  var expiration: Long?
)
