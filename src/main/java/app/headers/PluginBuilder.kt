/*
 * Carries the plugin config, a hook list the pipeline fills, and the shared no-op default loader.
 */
package app.headers

import app.interceptors.PluginScope
import attributes.AttributeKey

internal class PluginBuilder(
    pluginKey: AttributeKey,
    client: PluginScope,
    @JvmField val pluginConfig: Any
) {
    @JvmField
    val hooks = ArrayList<ResourceHandle>()

    @JvmField
    val defaultLoader: ConstantProvider = ConstantProvider.zeroArity
}
