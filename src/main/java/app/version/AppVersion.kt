package app.version

import metadata.MetadataVersion

/**
 * Version given by a sequence of version numbers.
 */
class AppVersion(vararg numbers: Int) : MetadataVersion(*numbers) {
    companion object {
        /**
         * CURRENT is version 1.0.7, built when the companion first loads.
         */
        val CURRENT = AppVersion(1, 0, 7)

        init {
            AppVersion()
        }
    }
}
