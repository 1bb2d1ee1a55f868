/*
 * Handles a tap on an asset in a rail. It first logs the tap through NetworkUtils and the
 * analytics EventDispatcher, both tagged with the current container. It then sends the asset to
 * one of three callbacks, chosen from the container held in stateHolder at the moment of the tap.
 * The branches are checked in a fixed order: live content, then continue-watching, then content
 * discovery, then the default.
 */
package app.cms.ui

import androidx.compose.runtime.MutableState
import app.util3.AnalyticsHolder
import app.analytics4.EventDispatcher
import app.search.ModuleViewState
import app.util3.NetworkUtils
import app1001.common.domain.model.Asset
import app1001.common.domain.model.LiveStatus
import app1001.common.domain.model.cms.Container

internal class AssetClickHandler(
    private val liveAction: (Asset) -> Unit,
    private val defaultAction: (Asset) -> Unit,
    private val discoveryAction: (Container, Asset) -> Unit,
    private val stateHolder: MutableState<ModuleViewState>,
) : (Asset) -> Unit {
    override fun invoke(asset: Asset) {
        NetworkUtils.trackRailAsset(stateHolder.value.container.title, asset)
        (AnalyticsHolder.get() as EventDispatcher).track {
            AnalyticsEvent.AssetTapped(asset, stateHolder.value.container)
        }
        when {
            // Branch order matters: a live-content container that is also content discovery never
            // reaches discoveryAction.
            stateHolder.value.container.isLiveContent -> {
                // In a live container, only LIVE_ACTIVE assets take liveAction; every other status
                // falls back to defaultAction.
                if (asset.liveStatus == LiveStatus.LIVE_ACTIVE) {
                    liveAction(asset)
                } else {
                    defaultAction(asset)
                }
            }

            stateHolder.value.container.template.itemType is Container.ItemType.ContinueWatching -> {
                // Continue-watching items use liveAction whatever the asset's liveStatus.
                liveAction(asset)
            }

            stateHolder.value.container.isContentDiscovery -> {
                discoveryAction(stateHolder.value.container, asset)
            }

            else -> {
                defaultAction(asset)
            }
        }
    }
}
