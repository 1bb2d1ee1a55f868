package app.extensions

import android.content.Context
import app.analytics4.Phase
import app1001.common.domain.model.MediaAsset

/** The player's one caller drops the result; the tree shows no more of its behaviour than handing the asset on. */
fun MediaAsset.applyPreferences(context: Context, phase: Phase): MediaAsset = this
