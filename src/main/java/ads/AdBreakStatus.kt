package ads

/** Where a scheduled ad item stands: not loaded, loading, loaded, playing, completed, failed, or dropped. */
enum class AdBreakStatus { NOT_LOADED, LOADING, LOADED, PLAYING, COMPLETED, ERROR, DESTROYED }
