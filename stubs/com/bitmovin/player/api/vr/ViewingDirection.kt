// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.vr

/** Where the viewer of 360° content looks, in degrees. */
data class ViewingDirection(val pitch: Double, val roll: Double, val yaw: Double)
