// Stand-in for com.amplitude.android.plugins.SessionReplayPlugin (Amplitude session replay),
// which Maven does not serve. It joins the client as an enrichment plugin and passes events on
// unchanged, since no replay is recorded.
package com.amplitude.android.plugins

import com.amplitude.core.Amplitude
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin

class SessionReplayPlugin : Plugin {
    override val type: Plugin.Type = Plugin.Type.Enrichment
    override lateinit var amplitude: Amplitude

    override fun execute(event: BaseEvent): BaseEvent = event
}
