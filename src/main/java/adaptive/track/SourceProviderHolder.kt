package adaptive.track

import app.playback4.SourceProvider

/**
 * The sources we can get the source configs from
 */
class SourceProviderHolder(val sourceProvider: SourceProvider)
