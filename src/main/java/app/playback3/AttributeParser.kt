package app.playback3

import app.playerdata.LambdaDispatcher

internal object AttributeParser {
    @JvmStatic
    fun parseAttributes(attributesString: String): Map<String, String> {
        val matches = AttributePatterns.pattern.value.findAll(attributesString)
        // Each regex match becomes one key-value pair; with duplicate keys, the last one wins in
        // the map.
        val pairs = matches.map(LambdaDispatcher(23))
        return pairs.toMap()
    }
}
