/*
 * Holds three client configuration blocks, chosen by mode and exposed as the ENGINE, INSTALL and
 * JSON singletons. Mode 0 wraps the OkHttp engine's existing config block in EngineWrapper. Mode 1
 * sets a parser and count on an InstallBuilder. Any other mode sets flags on a JsonBuilder.
 */
package app.auth.session

import app.http.engine.EngineWrapper
import app.http.install.InstallBuilder
import app.vmap.VmapParser
import io.ktor.client.engine.okhttp.OkHttpConfig
import kotlinx.serialization.json.JsonBuilder

class HttpClientPlugins(private val mode: Int) : (Any?) -> Unit {
    override fun invoke(target: Any?) {
        when (mode) {
            0 -> {
                (target as OkHttpConfig).apply {
                    // The previous block is read before the assignment so it can be handed to the
                    // wrapper; reading config afterwards would pass the wrapper itself.
                    val base = config
                    config = EngineWrapper(base as (Any?) -> Unit)
                }
            }

            1 -> {
                (target as InstallBuilder).apply {
                    parser = VmapParser(28)
                    count = 5
                }
            }

            else -> {
                (target as JsonBuilder).apply {
                    a = true
                    c = true
                    g = true
                    d = true
                    b = false
                }
            }
        }
    }

    companion object {
        val ENGINE = HttpClientPlugins(0)
        val INSTALL = HttpClientPlugins(1)
        val JSON = HttpClientPlugins(2)
    }
}
