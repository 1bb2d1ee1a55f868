/*
 * Fills IMA AdsRenderingSettings: a fixed MIME type list, whether the ad UI shows, which UI
 * elements appear and the video load timeout.
 */
package ads.ima;

import collections.CollectionSizes;
import collections.CollectionUtils;
import collections.ListUtils;

import com.bitmovin.player.api.advertising.ima.ImaUiElement;
import com.bitmovin.player.api.advertising.ima.ImaUiType;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.playback3.PlaybackUtils;
import units.UnitKind;
import units.UnitScale;
import units.UnitSystem;

public abstract class AdsRenderingSettingsUtil {
    public static final void applyRenderingSettings(AdsRenderingSettings adsRenderingSettings, List list, ImaUiType imaUiType, double loadVideoTimeout) {
        UnitKind[] unitKinds = UnitKind.$VALUES;
        UnitScale[] unitScales = UnitScale.$VALUES;
        UnitSystem[] unitSystems = UnitSystem.$VALUES;

        adsRenderingSettings.setMimeTypes(ListUtils.listOf(new String[]{"application/dash+xml", "application/x-mpegURL", "video/mp4", "video/webm", "video/3gpp", "audio/mp4", "audio/mpeg"}));
        // Only ImaUiType.Disabled hides the UI; any other value, null included, leaves it enabled.
        adsRenderingSettings.setDisableUi(imaUiType == ImaUiType.Disabled);
        // A null list leaves UI elements as they were, while an empty one sets an empty set;
        // converted elements go into a set, so duplicates collapse.
        if (list != null) {
            ArrayList uiElements = new ArrayList(CollectionSizes.collectionSizeOrDefault(list, 10));
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                uiElements.add(UiElementMapper.toUiElement((ImaUiElement) iterator.next()));
            }

            adsRenderingSettings.setUiElements(CollectionUtils.toSet(uiElements));
        }

        // The value from PlaybackUtils.toMillis is narrowed to int by a cast before being set.
        adsRenderingSettings.setLoadVideoTimeout((int) PlaybackUtils.toMillis(loadVideoTimeout));
    }
}
