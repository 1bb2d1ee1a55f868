/*
 * Calls loadConfiguration with the owner as receiver inside a coroutineScope, so fetch waits for
 * its children.
 */
package app.cms.navigation

import kotlinx.coroutines.coroutineScope

class ConfigurationFetcher(private val owner: ConfigRepository) {

    suspend fun fetch() = with(owner) {
        coroutineScope { loadConfiguration(this) }
    }
}
