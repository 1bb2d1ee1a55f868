/*
 * Successful load result that carries the parsed image stream information.
 */
package app.hls


data class LoadSuccess(val imageStreamInfo: ImageStreamInfo, ) : LoadResult() {
    override fun toString(): String = "Success(imageStreamInfo=$imageStreamInfo)"
}
