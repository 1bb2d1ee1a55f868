/*
 * Composable lambda whose kind chooses between a back button and a header label. Kinds 0, 2 and
 * any unmatched value draw BackButton for state. Kinds 1 and 3 draw DetailsLabel titled
 * mySubscriptions and nest a new SubscriptionScreenLambda of kind 0 or 2 as its start content, so
 * the header's start slot shows the back button. Every branch first checks the changed bits and
 * skips when nothing requires redrawing.
 */
package app.subscription.details

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import lambdas.composableLambda
import resources.getString
import app.startup.ui.AboutAppState
import toolbar.BackButton
import toolbar.DetailsLabel
import tv.app1001.android.R

class SubscriptionScreenLambda(
    val state: AboutAppState,
    val kind: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Kinds 0, 2 and the else branch have identical bodies.
        when (kind) {
            0 -> {
                // Skipping needs both the masked bits to equal 2 and the composer to allow it;
                // changed = 3 would force a redraw.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    BackButton(state, composer, 0)
                }
            }

            1 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = getString(R.string.mySubscriptions, 0, composer)
                    // Kind 1 passes Modifier explicitly with 3078 and 230; kind 3 below passes
                    // null with 3072 and 231.
                    DetailsLabel(
                        modifier = Modifier,
                        labelStartPadding = 0L,
                        textStartPadding = 0L,
                        startExtraFunction = composableLambda(2121173505, composer, SubscriptionScreenLambda(state, 0)),
                        title = title,
                        startExtraState = null,
                        textBaselineAlignPadding = null,
                        textBottomPaddingOffset = 0L,
                        composer = composer,
                        composerCacheAndLevel = 3078,
                        changed = 230,
                    )
                }
            }

            2 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    BackButton(state, composer, 0)
                }
            }

            3 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The title string is read inline here, but with the same mySubscriptions
                    // resource as kind 1.
                    DetailsLabel(
                        modifier = null,
                        labelStartPadding = 0L,
                        textStartPadding = 0L,
                        startExtraFunction = composableLambda(1725008844, composer, SubscriptionScreenLambda(state, 2)),
                        title = getString(R.string.mySubscriptions, 0, composer),
                        startExtraState = null,
                        textBaselineAlignPadding = null,
                        textBottomPaddingOffset = 0L,
                        composer = composer,
                        composerCacheAndLevel = 3072,
                        changed = 231,
                    )
                }
            }

            else -> {
                // This branch also serves kind 4, which SubscriptionScreenContent uses as its
                // header start slot.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    BackButton(state, composer, 0)
                }
            }
        }
    }
}
