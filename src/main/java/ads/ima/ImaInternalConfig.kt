/*
 * Stores the preferred IMA UI elements and UI type.
 */
package ads.ima

import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.bitmovin.player.api.advertising.ima.ImaUiType

data class ImaInternalConfig(
    val preferredUiElements: List<ImaUiElement>?,
    val preferredUiType: ImaUiType,
) {
    /**
     * Prints under the name InternalImaConfig and adds fixed null entries for beforeInitialization
     * and onAdsManagerAvailable, which this class does not hold.
     */
    override fun toString(): String =
        "InternalImaConfig(beforeInitialization=null, onAdsManagerAvailable=null, preferredUiElements=" +
            preferredUiElements + ", preferredUiType=" + preferredUiType + ")"
}
