// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.advertising.vast

/** How a VAST media file is delivered. */
enum class MediaFileDeliveryType { Progressive, Streaming }
