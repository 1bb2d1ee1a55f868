package app1001.common.domain.model.safeMode


/**
 * Entry order matters for valueFor(String), which returns the first matching entry.
 */
enum class SafeModeValues {
    OFF,
    ON,
    ;

    companion object {
        // Falls back to OFF when no entry name matches the given string
        fun valueFor(safeModeString: String): SafeModeValues =
            entries.firstOrNull { entry ->
                entry.name.equals(safeModeString, ignoreCase = true)
            } ?: OFF

        /**
         * Maps true to ON and false to OFF, with no fallback needed.
         */
        fun valueFor(safeModeBoolean: Boolean): SafeModeValues =
            if (safeModeBoolean) ON else OFF
    }
}
