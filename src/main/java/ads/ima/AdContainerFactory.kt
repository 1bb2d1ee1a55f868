/*
 * Wraps the IMA SDK factory calls that an ad session needs: an audio container built from a
 * context, a container tied to a FrameLayout, an ads loader bound to a given container, and
 * rendering settings. The two containers come from static factory calls, while the loader and
 * settings go through the shared factory instance.
 */
package ads.ima

import android.content.Context
import android.widget.FrameLayout
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer

object AdContainerFactory {
    fun createAudioContainer(context: Context, adPlayer: VideoAdPlayer): AdDisplayContainer {
        return ImaSdkFactory.createAudioAdDisplayContainer(context, adPlayer)
    }

    fun createVideoContainer(container: FrameLayout, adPlayer: VideoAdPlayer): AdDisplayContainer {
        return ImaSdkFactory.createAdDisplayContainer(container, adPlayer)
    }

    /**
     * The IMA factory takes a context and a container, both non-null.
     */
    fun createAdsLoader2(context: Context, imaSdkSettings: ImaSdkSettings, container: AdDisplayContainer): AdsLoader {
        // The loader renders into whichever container it is given, so pass one built by
        // createAudioContainer or createVideoContainer.
        return ImaSdkFactory.getInstance().createAdsLoader(context, imaSdkSettings, container)
    }

    fun createRenderingSettings(): AdsRenderingSettings {
        return ImaSdkFactory.getInstance().createAdsRenderingSettings()
    }
}
