/*
 * Holds two unrelated composable bodies in one Function2, picked by variant. Variant 0 maps a
 * DownloadState to a drawable resource, loads it through db.a_2.H and passes it to Q.N0_2.a. With
 * it goes a Long built from flag for Failed and Expired, and from the onSurface value otherwise.
 * Variant 1 derives a state from flag through Q.O_2.c and keeps a Q.S_2 value stored through the
 * composer. It then hands both, with a TextContentLambda of the text, to o2.c_2.n.
 */
package app.download.ui

import Q.B1_2

import androidx.compose.runtime.Composer

import app1001.common.domain.model.download.DownloadState

import tv.app1001.android.R

/**
 * parameter holds a DownloadState for variant 0 and a String for variant 1. The public
 * constructors keep that pairing, and invoke casts on it.
 */
class DownloadStatusLambda private constructor(
    @JvmField val variant: Int,
    @JvmField val flag: Long,
    @JvmField val parameter: Any
) : Function2<Composer, Int, Unit> {

    constructor(flag: Long, stateHolder: B1_2, text: String) : this(1, flag, text)

    constructor(state: DownloadState, flag: Long) : this(0, flag, state)

    override fun invoke(composer: Composer, changed: Int) {
        if (variant == 0) {
            // With these changed bits and y() returning true, O() is called and the rest of the
            // body is skipped.
            if ((changed and 0xb) == 2) {
                val composerImpl = composer as W.o_2
                if (composerImpl.y()) {
                    composerImpl.O()
                    return
                }
            }
            val modifier = androidx.compose.foundation.layout.d_2.k(i0.p.a, 20f)
            val downloadState = parameter as DownloadState

            // This when has no else branch, so any new DownloadState value needs its own branch
            // here to compile.
            val resourceId = when (downloadState) {
                DownloadState.Idle,
                DownloadState.Queued -> R.drawable.download
                DownloadState.Downloading -> R.drawable.clock
                DownloadState.Paused -> R.drawable.pause
                DownloadState.Completed -> R.drawable.check
                DownloadState.Failed,
                DownloadState.Expired -> R.drawable.info
            }

            val painter = db.a_2.H(resourceId, 0, composer)

            val imageVector: Long
            if (downloadState != DownloadState.Failed && downloadState != DownloadState.Expired) {
                val composerImpl = composer as W.o_2
                composerImpl.U(-1437333613)
                val onSurface = (composerImpl.k(Q.a0_2.a) as p0.r_2).a
                imageVector = p0.r_2.b((composerImpl.k(Q.Z_2.a) as Number).toFloat(), onSurface)
                composerImpl.q(false)
            } else {
                val composerImpl = composer as W.o_2
                composerImpl.U(-1437421374)
                imageVector = p0.r_2.b((composerImpl.k(Q.Z_2.a) as Number).toFloat(), flag)
                composerImpl.q(false)
            }

            Q.N0_2.a(painter, t4.d_2.d(R.string.download, 0, composer), modifier, imageVector, composer, 392, 0)
        } else {
            if ((changed and 3) == 2) {
                val composerImpl = composer as W.o_2
                if (composerImpl.y()) {
                    composerImpl.O()
                    return
                }
            }
            val snackBarColors = Q.O_2.a
            val state = Q.O_2.c(flag, composer, 5)
            val composerImpl = composer as W.o_2
            val data = composerImpl.i(null)
            var composerVar = composerImpl.I()

            // A new Q.S_2 is created and stored through f0 only when i(null) is true or the stored
            // value equals W.k_2.a; otherwise the value from I() is reused.
            if (data || composerVar === W.k_2.a) {
                composerVar = Q.S_2(null, 14)
                composerImpl.f0(composerVar)
            }

            o2.c_2.n(
                composerVar as Function0<*>,
                null,
                state,
                e0.c_2.e(-929149933, composerImpl, TextContentLambda(parameter as String, 3)),
                composerImpl,
                805306368,
                382
            )
        }
    }
}
