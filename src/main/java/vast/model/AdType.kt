package vast.model

/** The adType attribute of a VAST ad. */
enum class AdType(val value: String) { Video("video"), Audio("audio"), Hybrid("hybrid") }
