package app.content.pipeline

import prefetch.ContentRepository

/** Held by SearchViewModel (as pageRepository) over the data sources and the content repository; no member is read yet. */
class AdMapper(val dataSources: DataSourceBundle, val contentRepository: ContentRepository)
