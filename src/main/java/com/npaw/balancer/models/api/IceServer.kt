/*
 * Moshi-parsed server entry holding a list of URLs plus a nullable username and password.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonClass as s_2

@s_2(generateAdapter = true)
data class IceServer(
  val urls: List<String>,
  val username: String?,
  val password: String?
)
