package com.npaw.balancer.models.api

import rb.s_2

/**
 * username and password may be absent; urls is required.
 */
@s_2(generateAdapter = true)
data class IceServer(
  val urls: List<String>,
  val username: String?,
  val password: String?
)
