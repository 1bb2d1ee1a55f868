/*
 * Reports ad playback from a Bitmovin player to the analytics ad adapter by turning player ad
 * events into fire calls. Every listener is kept in a field so that off receives the same instance
 * that was given to on. The constructor registers the listeners, and unregisterListeners removes
 * them. Ad start records the position, the provider and the current ad, and getters such as
 * getTitle, getResource and getAdProvider read this state back.
 */
package com.npaw.bitmovin

import advertising.AdItem
import app.advertising.AdMediaFile
import com.npaw.analytics.video.ads.AdAdapter
import player.events.AdBreakFinished
import player.events.AdBreakFinishedEvent
import player.events.AdBreakStarted
import events.AdClicked
import events.AdError
import player.events.AdQuartile
import player.events.AdSkippedEvent
import player.events.AdStarted
import player.events.PlayerEventListener
import player.Player
import source.SourceMetadata

open class BitmovinAdAdapter(player: Player) : AdAdapter<Player>(player) {
   private var adPosition: String? = null
   private var adProvider: String? = null
   open var adBreak: AdMediaFile? = null
   open var currentAd: AdItem? = null

   /**
    * Clears the provider and position at the start of a break, so getters do not report values
    * left over from the previous ad.
    */
   private val adBreakEvent = PlayerEventListener<AdBreakStarted> { event ->
      adBreak = event.adBreak
      adPosition = null
      adProvider = null
      fireAdBreakStart()
   }

   /**
    * The ad and its provider are recorded before resume, start and join fire, so any getter called
    * during those fires sees the new ad.
    */
   private val adStartEvent = PlayerEventListener<AdStarted> { event ->
      adPosition = event.position
      adProvider = event.clientType.toString()
      currentAd = event.ad
      fireResume()
      fireStart()
      fireJoin()
   }

   private val adClickedEvent = PlayerEventListener<AdClicked> { event ->
      fireClick(event.url)
   }

   /**
    * The numeric code is turned into text, and every ad error is reported as fatal.
    */
   private val adErrorEvent = PlayerEventListener<AdError> { event ->
      fireFatalError(event.code.toString(), event.message)
   }

   // The quartile value is the played fraction of the ad
   private val adQuartileEvent = PlayerEventListener<AdQuartile> { event ->
      when (event.quartile.value) {
         // The value must match 0.25, 0.5 or 0.75 exactly, so any other value, such as 1.0, fires
         // nothing.
         0.25 -> fireQuartile(1)
         0.5 -> fireQuartile(2)
         0.75 -> fireQuartile(3)
      }
   }

   private val adSkippedEvent = PlayerEventListener<AdSkippedEvent> {
      fireSkip()
   }

   /**
    * AdBreakFinishedEvent ends the single ad through fireStop, while AdBreakFinished below ends
    * the whole break.
    */
   private val adFinishedEvent = PlayerEventListener<AdBreakFinishedEvent> {
      fireStop()
   }

   private val adBreakFinishedEvent = PlayerEventListener<AdBreakFinished> {
      fireAdBreakStop()
   }

   init {
      registerListeners()
   }

   /**
    * Replaces null params with an empty map so the super call always receives a map, then clears
    * the recorded ad position.
    */
   override fun fireStop(params: MutableMap<String, String>?) {
      super.fireStop(params ?: hashMapOf())
      adPosition = null
   }

   override fun getAdProvider(): String? {
      return adProvider
   }

   override fun getDuration(): Double? {
      // If the player is null, the comparison with true fails, so the call defers to the base
      // adapter just as it does when no ad is playing.
      return if (player?.isPlayingAd() == true) {
         player?.duration
      } else {
         super.getDuration()
      }
   }

   override fun getPlayerName(): String {
      return "Bitmovin"
   }

   override fun getPlayhead(): Double? {
      return player?.currentTime
   }

   override fun getPosition(): AdAdapter.AdPosition {
      return when {
         // Reports POST only when the video adapter's sendStopOnPostRoll flag is set; a missing
         // adapter or flag gives UNKNOWN.
         videoAdapter?.sendStopOnPostRoll?.get() == true -> AdAdapter.AdPosition.POST
         else -> AdAdapter.AdPosition.UNKNOWN
      }
   }

   override fun getResource(): String? {
      // The current ad's click URL is used as the resource.
      return currentAd?.clickUrl
   }

   override fun getTitle(): String? {
      val data = currentAd?.data
      // The metadata class may be missing at runtime
      return try {
         // The is-check is where loading SourceMetadata can throw, so both catch clauses fall back
         // to the base title, as null or other data does.
         when (data) {
            is SourceMetadata -> data.label
            else -> {
               super.getTitle()
            }
         }
      } catch (_: ClassNotFoundException) {
         super.getTitle()
      } catch (_: NoClassDefFoundError) {
         super.getTitle()
      }
   }

   override fun registerListeners() {
      // Base listeners are registered first, then each player listener field is attached by its
      // event class.
      super.registerListeners()

      player?.on(AdBreakStarted::class.java, adBreakEvent)
      player?.on(AdStarted::class.java, adStartEvent)
      player?.on(AdClicked::class.java, adClickedEvent)
      player?.on(AdError::class.java, adErrorEvent)
      player?.on(AdQuartile::class.java, adQuartileEvent)
      player?.on(AdSkippedEvent::class.java, adSkippedEvent)
      player?.on(AdBreakFinishedEvent::class.java, adFinishedEvent)
      player?.on(AdBreakFinished::class.java, adBreakFinishedEvent)
   }

   override fun unregisterListeners() {
      // Player listeners are removed before the base ones, the reverse of the order used in
      // registerListeners.
      player?.off(AdBreakStarted::class.java, adBreakEvent)
      player?.off(AdStarted::class.java, adStartEvent)
      player?.off(AdClicked::class.java, adClickedEvent)
      player?.off(AdError::class.java, adErrorEvent)
      player?.off(AdQuartile::class.java, adQuartileEvent)
      player?.off(AdSkippedEvent::class.java, adSkippedEvent)
      player?.off(AdBreakFinishedEvent::class.java, adFinishedEvent)
      player?.off(AdBreakFinished::class.java, adBreakFinishedEvent)

      super.unregisterListeners()
   }
}
