/*
 * Holds a ThumbnailFactory as one immutable property.
 */
package app.thumbnail

import app.thumbs.ThumbnailFactory

class ThumbnailFactoryHolder(
    val thumbnailFactory: ThumbnailFactory
)
