package app.ads.vast

/**
 * Template type of an ad tag or custom ad data: one of the VAST versions VMAP names, or a
 * [Custom] value.
 */
interface AdTemplate {
    enum class Vast(val value: String) : AdTemplate {
        Vast1("vast1"),
        Vast2("vast2"),
        Vast3("vast3"),
        Vast4("vast4"),
    }

    companion object {
        fun from(value: String): AdTemplate = Vast.entries.firstOrNull { it.value == value } ?: Custom(value)
    }
}
