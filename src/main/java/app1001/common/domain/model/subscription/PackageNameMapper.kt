/*
 * Turns numeric package codes into display names through a shared string provider that initialize
 * must set first; until then, or after reset, every nonzero code maps to "Unknown".
 */
package app1001.common.domain.model.subscription

import app.strings.StringResourceProvider

object PackageNameMapper {

    private var stringResourceProvider: StringResourceProvider? = null

    fun initialize(stringResourceProvider: StringResourceProvider) {
        this.stringResourceProvider = stringResourceProvider
    }

    fun nameFor(packageCode: Int): String {
        // Code 0 is answered without the provider, so it resolves even before initialize.
        if (packageCode == 0) return "Free"
        val provider = stringResourceProvider
        return if (provider != null) {
            val key = "packageCode${packageCode}Plan"
            // The provider hands back the key itself when no string resource exists for it
            val name = provider.getString(key)
            if (name != key) name else "Unknown"
        } else {
            "Unknown"
        }
    }

    internal fun reset() {
        stringResourceProvider = null
    }
}
