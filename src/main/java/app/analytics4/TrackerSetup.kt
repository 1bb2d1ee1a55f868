/*
 * Singleton function objects used as event setups and as a dispatcher factory: two no-ops, three
 * that name the login, logout and registration events, BUILD_EVENT, which matches
 * SynchronizedLazy's initializer type, and a genre-to-name mapper.
 */
package app.analytics4

import app1001.common.domain.model.Genre

object NOOP_TRACK : (EventBuilder) -> Unit {
    override fun invoke(builds: EventBuilder) {
    }
}

object NOOP_WITH : (TrackerConfig) -> Unit {
    override fun invoke(tracker: TrackerConfig) {
    }
}

object BUILD_EVENT : ((TrackerConfig) -> Unit) -> EventDispatcher {
    override fun invoke(builder: (TrackerConfig) -> Unit): EventDispatcher {
        val config = TrackerConfig()
        builder.invoke(config)
        // The config block runs before construction, so trackers it adds and enables are started
        // by EventDispatcher's init.
        return EventDispatcher(config.trackers, config.properties)
    }
}


object TRACK_LOGIN : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        builder.name = "action.login"
    }
}

object TRACK_LOGOUT : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        builder.name = "action.logout"
    }
}

object TRACK_REGISTRATION_COMPLETED : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        builder.name = "registration_completed"
        builder.putProperty("auth_method", "password")
    }
}

object GENRE_NAME : (Genre) -> String {
    override fun invoke(genre: Genre): String =
        genre.name
}
