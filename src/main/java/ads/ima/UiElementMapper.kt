/*
 * Maps each player UI element constant one-for-one to the IMA SDK UiElement with the same meaning.
 */
package ads.ima

import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.google.ads.interactivemedia.v3.api.UiElement

/**
 * The when has no else branch, so adding a constant to ImaUiElement stops compilation until it is
 * mapped here.
 */
internal fun ImaUiElement.toUiElement() = when (this) {
    ImaUiElement.AD_ATTRIBUTION -> UiElement.AD_ATTRIBUTION
    ImaUiElement.COUNTDOWN -> UiElement.COUNTDOWN
}
