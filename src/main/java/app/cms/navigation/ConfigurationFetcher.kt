package app.cms.navigation

class ConfigurationFetcher(private val owner: ConfigRepository) {

    /**
     * Runs loadConfiguration with owner as the receiver.
     */
    suspend fun fetch() = with(owner) {
        loadConfiguration()
    }
}
