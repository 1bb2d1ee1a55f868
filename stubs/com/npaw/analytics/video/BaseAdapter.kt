// Stand-in for the adapter base of the NPAW/Youbora SDK, which Maven does not serve. The fire*
// calls are recorded on the VideoAdapter the adapter is registered with (see VideoAdapter.events).
package com.npaw.analytics.video

open class BaseAdapter<T>(player: T?) {
    open var player: T? = player
    open var videoAdapter: VideoAdapter? = null

    open fun registerListeners() {}

    open fun unregisterListeners() {}

    open fun getDuration(): Double? = null

    open fun getPlayhead(): Double? = null

    open fun getPlayerName(): String? = null

    open fun getTitle(): String? = null

    open fun getResource(): String? = null

    protected fun fire(event: String, params: Map<String, String> = emptyMap()) {
        videoAdapter?.record(this, event, params)
    }

    open fun fireStart(params: MutableMap<String, String>? = null) = fire("start", params.orEmpty())

    open fun fireJoin(params: MutableMap<String, String>? = null) = fire("join", params.orEmpty())

    open fun firePause(params: MutableMap<String, String>? = null) = fire("pause", params.orEmpty())

    open fun fireResume(params: MutableMap<String, String>? = null) = fire("resume", params.orEmpty())

    open fun fireStop(params: MutableMap<String, String>? = null) = fire("stop", params.orEmpty())

    open fun fireError(code: String?, message: String?, metadata: String? = null) =
        fire("error", errorParams(code, message, metadata))

    open fun fireFatalError(code: String?, message: String?, metadata: String? = null) =
        fire("fatalError", errorParams(code, message, metadata))

    private fun errorParams(code: String?, message: String?, metadata: String?) = buildMap {
        put("errorCode", code.orEmpty())
        put("errorMsg", message.orEmpty())
        if (metadata != null) put("errorMetadata", metadata)
    }

    /** Unregisters the listeners and leaves the VideoAdapter. */
    open fun dispose() {
        unregisterListeners()
        videoAdapter = null
    }
}
