/*
 * Passes its component release through to the wrapped releasable body.
 */
package http.body

import buffers.ReleasableBody

class BodyReleaser(
    private val body: ReleasableBody,
    private val mode: Int,
) : ComponentMarker() {

    override fun release() {
        body.release()
    }
}
