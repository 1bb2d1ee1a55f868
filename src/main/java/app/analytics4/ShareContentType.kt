package app.analytics4

/** The kind of content a detail page shares (the show page passes SERIES, the programme page PROGRAM). */
enum class ShareContentType { SERIES, PROGRAM }
