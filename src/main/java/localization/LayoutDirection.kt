package localization

/** Text and layout direction of a localization: left-to-right or right-to-left. */
enum class LayoutDirection {
    LTR,
    RTL,
}
