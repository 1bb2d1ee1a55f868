package app.content.pipeline

import app.coroutines.flow.AppPreferences

/** The subscription screens' app settings (the graph's ContentFactoryGateway): the app preferences, grace-period alert flags among them. */
class AppContext(val preferences: AppPreferences)
