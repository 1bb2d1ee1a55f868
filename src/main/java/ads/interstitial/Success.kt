/*
 * Asset list result for a successful decode, holding the parsed list.
 */
package ads.interstitial

import assetlist.AssetList

data class Success(val assetList: AssetList) : AssetListResult()
