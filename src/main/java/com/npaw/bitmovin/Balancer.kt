/*
 * Builds player NetworkConfig objects with the balancer applied, starting from either a fresh
 * config or one the caller supplies. Java sees these overloads as static methods of Balancer.
 * Every overload delegates to applyBalancer, passing on the optional URL patterns to ignore.
 */
@file:JvmName("Balancer")

package com.npaw.bitmovin

import com.bitmovin.player.api.network.NetworkConfig
import com.npaw.balancer.NPAWBalancer
import com.npaw.bitmovin.internal.applyBalancer

public fun NPAWBalancer.getNetworkConfig(ignoreUrlPatterns: List<String>? = null): NetworkConfig =
   NetworkConfigCompat.newNetworkConfig().applyBalancer(this, ignoreUrlPatterns)

public fun NPAWBalancer.getNetworkConfig(baseConfig: NetworkConfig, ignoreUrlPatterns: List<String>? = null): NetworkConfig =
   baseConfig.applyBalancer(this, ignoreUrlPatterns)

/**
 * Here the receiver is the base config, and the balancer argument may be null.
 */
public fun NetworkConfig.getNetworkConfig(npawPlugin: NPAWBalancer? = null, ignoreUrlPatterns: List<String>? = null): NetworkConfig =
   applyBalancer(npawPlugin, ignoreUrlPatterns)
