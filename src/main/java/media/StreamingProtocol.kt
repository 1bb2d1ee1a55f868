package media

/** The streaming format of a cast stream; its text is the MIME type the receiver's content type takes. */
enum class StreamingProtocol(private val mimeType: String) {
    DASH("application/dash+xml"),
    HLS("application/x-mpegurl");

    override fun toString() = mimeType
}
