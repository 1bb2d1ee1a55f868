/*
 * Bundles many small callbacks into one function object: mode decides how target and argument are
 * cast and what is done with them. Casts are unchecked, so a wrong type for the mode fails only
 * when invoked. Modes 9, 10, 12 and 13 return a value, the rest return Unit, and any unlisted
 * mode, negatives included, reaches the plans view model.
 */
package app.settings3

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BackgroundNode
import androidx.compose.foundation.FocusableNode
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.node.currentValueOf
import androidx.navigation.NavDestination
import app.api.TopLevelNavigationItem
import app.database.AppDatabase
import app.database.QueryRunner
import app.database.params.QueryFilter
import app.database.params.QueryKey
import app.database.session.QueryContext
import app.events.EventEmitter
import app.flow5.FlowEvent
import app.main.isRouteInHierarchy
import app.navigation3.AppNavigator
import app.repository.CachedSource
import app.subscription.PlansViewModel
import app.subscription.Sub
import app.subscription.details.OnNavigateToPlayStoreSubscriptions
import app.subscription.details.OnUserReturnFromStore
import app.subscription.details.SubscriptionPackageDetailsViewState
import app.subscription.details.SubscriptionViewModel
import app.subscription.events.DialogDismissed
import app.subscription.details.TelecomsMarker
import app.ui.compose2.FeedbackType
import app.ui.compose2.PopupMessage
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.LocaleData
import app.cache.Identity
import com.amplitude.android.plugins.AnalyticsConnectorIdentityPlugin
import com.amplitude.android.plugins.AnalyticsConnectorPlugin
import identity.IdentityChange
import io.ktor.client.request.HttpRequestData
import io.ktor.http.Parameters
import kotlin.jvm.internal.Ref
import tv.app1001.android.R

class SettingsActionHandler(
    private val mode: Int,
    private val target: Any?,
    private val argument: Any?,
) : () -> Any? {
    /**
     * Fixes mode 3, so callers pass a status callback and its status with types checked at compile
     * time.
     */
    constructor(target: (ApplicationStatus) -> Unit, status: ApplicationStatus) : this(3, target, status)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (mode) {
            // Clears the flag first, so the state reads false by the time the callback runs.
            0 -> {
                (argument as MutableState<Boolean>).value = false
                (target as () -> Unit)()
            }
            1 -> (target as (LocaleData) -> Unit)(argument as LocaleData)
            2 -> {
                // Reads the state's value at call time, not when the handler was built.
                val action = (argument as MutableState<String>).value
                (target as (String) -> Unit)(action)
            }
            3 -> (target as (ApplicationStatus) -> Unit)(argument as ApplicationStatus)
            4 -> (target as EventEmitter).emit(argument)
            5 -> {
                target as BackgroundNode
                argument as ContentDrawScope
                // Rebuilds the background outline from the shape for the current draw size and
                // layout direction, with the draw scope supplying density.
                target.tmpOutline = target.shape.createOutline(argument.size, argument.layoutDirection, argument)
            }
            // Reads the pinnable container from composition locals at this node and hands it back
            // through the ref's element.
            6 -> (target as Ref.ObjectRef<Any?>).element =
                (argument as FocusableNode).currentValueOf(LocalPinnableContainer)
            7 -> {
                val connector = (target as AnalyticsConnectorIdentityPlugin).connector
                val change = argument as IdentityChange
                // Sets the store's identity from only the change's user id and device id.
                connector.identityStore.setIdentity(Identity(change.identity.userId, change.identity.deviceId))
            }
            8 -> {
                val connector = (target as AnalyticsConnectorPlugin).connector
                val store = connector.identityStore
                val identity = store.getIdentity()
                val newUserProperties = identity.userProperties.toMutableMap()
                // Operations apply to a copy of the current properties in the map's iteration
                // order: $set adds or overwrites keys, $unset removes the listed keys ignoring
                // their values, $clearAll empties the copy, and other keys are skipped.
                for ((action, actionProperties) in argument as HashMap<String, Map<String, Any>>) {
                    when (action) {
                        "\$set" -> newUserProperties.putAll(actionProperties)
                        "\$unset" -> for (entry in actionProperties.entries) newUserProperties.remove(entry.key)
                        "\$clearAll" -> newUserProperties.clear()
                    }
                }
                // The store is written once, after every operation has been applied to the copy.
                store.setIdentity(Identity(identity.userId, identity.deviceId, newUserProperties))
            }
            9 -> {
                val holder = (target as QueryRunner).holder
                return (holder.database as AppDatabase).queries.selectByKey(
                    argument as QueryKey,
                    holder.context as QueryContext,
                )
            }
            10 -> {
                // Position of the first top-level item whose route is in the current hierarchy, -1 past the fifth.
                val index = (target as Iterable<TopLevelNavigationItem>).indexOfFirst {
                    isRouteInHierarchy(argument as NavDestination?, it.route)
                }
                // indexOfFirst gives -1 when nothing matches, which passes through unchanged; a
                // match at index 6 also becomes -1, while a match at 2 returns 2.
                return if (index <= 4) index else -1
            }
            11 -> {
                target as AppNavigator
                // Two navigations run in this order, voucher route then subscription route, before
                // the popup message is set.
                target.navigateWithPopUpTo("voucher_screen")
                target.navigateWithPopUpTo("subscription?assetId={assetId}")
                val status = argument as MutableState<PopupMessage>
                // Copies the current message with the voucher-redeemed text and Success feedback,
                // so fields not passed keep their values.
                status.value = status.value.copy(R.string.voucherRedeemed, FeedbackType.Success)
            }
            12 -> return Parameters.build {
                appendAll((target as HttpRequestData).url.parameters)
                // Request URL parameters go in first, then the extra ones; appendAll adds values,
                // so a name present in both keeps every value.
                appendAll(argument as Parameters)
            }
            13 -> {
                val source = target as CachedSource
                val queries = (source.holder.database as AppDatabase).queries
                // Queries rows for the source's owner id with the given filter and copies them
                // into a list.
                return queries.selectFor(source.ownerId, argument as QueryFilter).toList()
            }
            14 -> (target as Context).startActivity(
                Intent("android.intent.action.VIEW", Uri.parse((argument as FlowEvent).url))
            )
            // Sends the return-from-store event only when the view state says the user came back
            // from the store.
            15 -> {
                val it = target as SubscriptionPackageDetailsViewState
                if (it.isUserReturnFromStore) {
                    val it = argument as SubscriptionViewModel
                    it.onEvent(OnUserReturnFromStore)
                }
            }
            16 -> (target as (Any) -> Unit)(
                OnNavigateToPlayStoreSubscriptions(argument as Context)
            )
            // Like mode 0, the flag is cleared before the dismissed event reaches the callback.
            17 -> {
                (argument as MutableState<Boolean>).value = false
                (target as (Any) -> Unit)(DialogDismissed)
            }
            else -> (target as PlansViewModel).onAction(Sub(argument as TelecomsMarker))
        }
        return Unit
    }
}
