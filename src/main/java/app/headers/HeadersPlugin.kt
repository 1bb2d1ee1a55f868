/*
 * Client plugin that installs with a Unit config. When configured, it runs the stored pipeline
 * against a fresh builder, moves the builder's default loader into the handle as its close action,
 * and posts a PLUGIN_ADDED event for each hook the builder collected.
 */
package app.headers

import app.action.MultiActionLambda
import app.interceptors.EventMessage
import app.interceptors.PluginScope
import attributes.AttributeKey
import pipeline.EventType
import plugins.ClientPlugin

class HeadersPlugin(

    @JvmField val pipelineFactory: MultiActionLambda
) : ClientPlugin {
    override val key: AttributeKey = AttributeKey("custom1001HeadersPlugin")

    override fun install(block: (Any?) -> Any?): Any {
        val pluginConfig = Unit
        // The block receives Unit, the same value that is stored as the handle's config.
        block.invoke(pluginConfig)
        return PluginHandle(config = pluginConfig, pipeline = pipelineFactory)
    }

    override fun configure(plugin: Any, scope: PluginScope) {
        val handle = plugin as PluginHandle
        val builder = PluginBuilder(
            pluginKey = AttributeKey("custom1001HeadersPlugin"),
            client = scope,
            pluginConfig = handle.config
        )

        // Let the plugin body fill the builder
        handle.pipeline.invoke(builder)

        // The handle closes with the handler the builder ended up with
        handle.state = builder.defaultLoader
        for (entry in builder.hooks) {
            val message = EventMessage(entry.source, null, 5)
            scope.bus.post(EventType.PLUGIN_ADDED, message)
        }
    }
}
