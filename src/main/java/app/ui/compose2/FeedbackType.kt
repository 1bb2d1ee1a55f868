package app.ui.compose2

/**
 * How a [PopupMessage] is shown: None shows nothing, Success and Error pick the popup's style.
 */
enum class FeedbackType {
    None,
    Success,
    Error,
}
