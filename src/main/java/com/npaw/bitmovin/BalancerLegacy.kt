/*
 * Offers the same three overloads under getNetworkConfigLegacy names, which Java sees as static
 * methods of BalancerLegacy. Each one passes either a newly created config or the given base
 * config to applyBalancer, along with the balancer and any URL patterns to ignore.
 */
@file:JvmName("BalancerLegacy")

package com.npaw.bitmovin

import com.bitmovin.player.api.network.NetworkConfig
import com.npaw.balancer.NPAWBalancer
import com.npaw.bitmovin.internal.applyBalancer

public fun NPAWBalancer.getNetworkConfigLegacy(ignoreUrlPatterns: List<String>? = null): NetworkConfig =
   NetworkConfigCompat.newNetworkConfig().applyBalancer(this, ignoreUrlPatterns)

public fun NPAWBalancer.getNetworkConfigLegacy(baseConfig: NetworkConfig, ignoreUrlPatterns: List<String>? = null): NetworkConfig =
   baseConfig.applyBalancer(this, ignoreUrlPatterns)

public fun NetworkConfig.getNetworkConfigLegacy(npawPlugin: NPAWBalancer? = null, ignoreUrlPatterns: List<String>? = null): NetworkConfig =
   applyBalancer(npawPlugin, ignoreUrlPatterns)
