package app.cachedata

/** The language codes the app has texts for (ConfigRepository's locale list). */
object SupportedLocales {
    val supported = listOf("ar", "ckb", "en")
}
