package app.playback3

/** The HLS attribute-list pattern: NAME=value, the value quoted or running to the next comma. */
internal object AttributePatterns {
    val pattern = lazy { Regex("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)") }
}
