package app.playback3

internal object AttributeParser {
    @JvmStatic
    fun parseAttributes(attributesString: String): Map<String, String> {
        val matches = AttributePatterns.pattern.value.findAll(attributesString)
        // Each regex match becomes one key-value pair; with duplicate keys, the last one wins in
        // the map.
        // Surrounding quotes are stripped from the value (moved from the merged LambdaDispatcher, kind 23).
        val pairs = matches.map { match -> Pair(match.groupValues[1], match.groupValues[2].trim('"')) }
        return pairs.toMap()
    }
}
