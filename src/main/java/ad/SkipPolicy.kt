package ad

/** Whether the ads of a break may be skipped: Restricted breaks (an HLS interstitial restricting SKIP) may not. */
enum class SkipPolicy { AdBreak, Restricted }
