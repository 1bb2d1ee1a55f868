/*
 * Works from a draw scope's size to build a square box centered in the scope, and from the current
 * progress to build a sweep angle. It then calls r0.f_2.l once with trackColor over a full 0 to
 * 360 sweep, and at most once more with values picked by state. Idle and Queued repeat the full
 * sweep with idleColor, and Failed repeats it with failedColor. Downloading and Paused both start
 * at 270 with progressColor and the progress sweep. Completed passes true with a null stroke, and
 * any other state gets only the first call.
 */
package app.download.ui

import app1001.common.domain.model.download.DownloadState

import v.j0_2

class DownloadRingDrawer(
    @JvmField val progressStroke: r0.j_2,
    @JvmField val trackStroke: r0.j_2,
    @JvmField val trackColor: Long,
    @JvmField val state: DownloadState,
    @JvmField val idleColor: Long,
    @JvmField val progressColor: Long,
    @JvmField val failedColor: Long,
    @JvmField val progress: j0_2
) : Function1<r0.f_2, Unit> {

    override fun invoke(drawScope: r0.f_2) {
        val progressWidth = progressStroke.b
        val trackWidth = trackStroke.b
        // Picks the larger of the two stroke widths; a tie yields trackWidth.
        val strokePx = if (!(progressWidth > trackWidth)) trackWidth else progressWidth
        val diameter = o0.g_2.c(drawScope.getSize_NH_jbRc()) - strokePx
        val two = 2f
        val radius = diameter / two
        val sizeBits = drawScope.getSize_NH_jbRc()
        // Halving the width and the height gives the center, so a 100 by 60 size yields 50, 30.
        val centerX = Float.fromBits((sizeBits shr 32).toInt()) / 2.0f
        val centerY = Float.fromBits((sizeBits and 0xffffffffL).toInt()) / 2.0f
        // x in the high and y in the low 32 bits
        val center = (centerY.toRawBits().toLong() and 0xffffffffL) or (centerX.toRawBits().toLong() shl 32)
        val topLeft = m0.a_2.b(o0.g_2.d(center) - radius, o0.g_2.b(center) - radius)
        val arcDiameter = radius * two
        val arcSize = m0.m_2.d(arcDiameter, arcDiameter)
        // progress.value is scaled to degrees, so 0.25 gives a sweep of 90.
        val angle = (progress.value as Number).toFloat() * 360

        r0.f_2.l(drawScope, trackColor, 0.0f, 360.0f, false, topLeft, arcSize, trackStroke, 832)

        when (state) {
            DownloadState.Idle,
            DownloadState.Queued -> r0.f_2.l(drawScope, idleColor, 0.0f, 360.0f, false, topLeft, arcSize, trackStroke, 832)
            DownloadState.Downloading -> r0.f_2.l(
                drawScope,
                progressColor,
                270.0f,
                angle,
                false,
                topLeft,
                arcSize,
                progressStroke,
                832
            )
            DownloadState.Failed -> r0.f_2.l(drawScope, failedColor, 0.0f, 360.0f, false, topLeft, arcSize, trackStroke, 832)
            DownloadState.Paused -> r0.f_2.l(drawScope, progressColor, 270.0f, angle, false, topLeft, arcSize, progressStroke, 832)
            DownloadState.Completed -> r0.f_2.l(drawScope, progressColor, 0.0f, 360.0f, true, topLeft, arcSize, null, 960)
            else -> {
                // other states draw only the track
            }
        }
    }
}
