package app.content.pipeline

/** The app's data sources as the content view models take them (the local database and the middleware). */
class LocalDataSources(val localSource: DataSourceBundle)
