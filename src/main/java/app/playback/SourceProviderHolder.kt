/*
 * Holds a single SourceProvider and adds no behaviour.
 */
package app.playback

import app.playback4.SourceProvider

internal class SourceProviderHolder(
    val sourceProvider: SourceProvider
)
