/*
 * Builds one of four objects from the value in a ContextHolder, chosen by the kind code given at
 * construction: a PlayerState for a source id, an AdModel, a SharedPreferences instance, or an
 * AdvertisingSetup built from PlayerConfig. get() casts source.value to the type the chosen branch
 * needs, so a holder whose value does not match kind fails with a ClassCastException. A new object
 * is built on every call.
 */
package app.player.actions

import ad.model.AdModel
import android.content.Context
import app.ads.AdvertisingSetup
import ads.ima.ImaInternalConfig
import app.inject.ContextHolder
import app.inject.Provider2
import app.vmap.VmapParser
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.advertising.ima.ImaConfig
import com.bitmovin.player.api.advertising.ima.ImaUiType

class StoreFactoryProvider(private val source: ContextHolder, private val kind: Int) : Provider2 {

  /**
   * This constructor always selects kind 2, the SharedPreferences branch.
   */
  constructor(vmapParser: VmapParser, source: ContextHolder) : this(source, 2)

  override fun get(): Any {
    return when (kind) {
      0 -> {
        val sourceId = source.value as String
        PlayerState(sourceId)
      }
      1 -> {
        val config = source.value as PlayerConfig
        config.e.c.a
        AdModel()
      }
      2 -> {
        val context = source.value as Context
        val name = "026433e40b436a8d1b14695e0579aa1b"
        // Mode 0 is Context.MODE_PRIVATE.
        context.getSharedPreferences(name, 0)
      }
      else -> {
        val config = source.value as PlayerConfig
        val adConfig: AdvertisingConfig = config.e
        val enabled = config.j.h
        ImaConfig()
        val imaConfig: ImaConfig = adConfig.b
        val uiElements = imaConfig.a
        val list = if (uiElements == null) null else uiElements
        val uiType: ImaUiType = imaConfig.b
        // The UI element list and UI type taken from the IMA config become the ImaInternalConfig,
        // which is combined with the enabled flag into the AdvertisingSetup.
        val internalConfig = ImaInternalConfig(list, uiType)
        AdvertisingSetup(enabled, internalConfig)
      }
    }
  }
}
