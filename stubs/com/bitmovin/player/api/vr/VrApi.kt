// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.vr

/** 360° control of a player. */
interface VrApi {
    var isStereo: Boolean
}
