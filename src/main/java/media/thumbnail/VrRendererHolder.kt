package media.thumbnail

/**
 * A loaded thumbnail track; thumbnails() lists its thumbnails (written from AdaptiveThumbnailTrack,
 * its one subclass).
 */
internal abstract class VrRendererHolder {
    abstract fun thumbnails(): List<Any>
}
