/*
 * Builds a stream source: with mediaType 0 the wrapped factory's default source is used; otherwise
 * an AppDataSourceFactory gets a request typed from the caller's index.
 */
package app.media.source

import datasource.http.AppDataSourceFactory
import media.MediaType
import stream.StreamSource
import stream.StreamSourceFactory

class DataSourceFactory(
  val factory: StreamSourceFactory,
  val mediaType: Int,
) : DataSourceProvider {
  override fun createDataSource2(i: Int): StreamSource {
    return when (mediaType) {
      0 -> factory.createDataSource()
      else -> {
        with(factory) {
          // Any other factory type falls back to createDataSource; for example i = 10002 yields
          // MediaAudio, and unlisted values yield Unknown.
          if (this is AppDataSourceFactory) createForRequest(
            when (i) {
              10001 -> MediaType.MediaVideo
              10002 -> MediaType.MediaAudio
              10003 -> MediaType.MediaSubtitles
              3 -> MediaType.KeyHlsAes
              else -> MediaType.Unknown
            },
          ) else createDataSource()
        }
      }
    }
  }
}
