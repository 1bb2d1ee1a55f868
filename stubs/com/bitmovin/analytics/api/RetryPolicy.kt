// Stand-in for the Bitmovin analytics collector API, which Maven does not serve; only what the
// app uses. The player SDK stand-in (stubs/com/bitmovin/player) takes these in AnalyticsPlayerConfig.
package com.bitmovin.analytics.api

enum class RetryPolicy { NO_RETRY, SHORT_TERM, LONG_TERM }
