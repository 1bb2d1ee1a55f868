/*
 * Pairs a Balancer with a DispatchEngine in one private immutable value.
 */
package com.npaw.bitmovin

import com.npaw.balancer.Balancer
import dispatch.DispatchEngine

private data class BalancerProxy(
   val balancer: Balancer, val engine: DispatchEngine
)
