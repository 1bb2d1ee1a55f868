package app.local

/** Source of the application's startup configuration (config, mika config, dictionary, branding). */
interface ApplicationConfigurationDataSource {
    /** Loads the stored startup data into the source's state. */
    suspend fun loadStartupData()
}
