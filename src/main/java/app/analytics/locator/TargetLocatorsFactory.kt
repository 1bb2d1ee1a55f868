/*
 * Builds the view target locators for a logger. The Compose locator comes first, and only when
 * both the Compose owner class and that locator class can be loaded. The plain view extractor is
 * always added last, so the list is never empty.
 */
package app.analytics.locator

import app.support.util.AppUtils2
import com.amplitude.android.internal.locators.ComposeViewTargetLocator
import com.amplitude.common.Logger

object TargetLocatorsFactory : (Logger) -> List<ViewTargetLocator> {
    override fun invoke(logger: Logger): List<ViewTargetLocator> {
        return mutableListOf<ViewTargetLocator>().apply {
            if (AppUtils2.isClassLoadable("androidx.compose.ui.node.Owner", null) &&
                AppUtils2.isClassLoadable(
                    "com.amplitude.android.internal.locators.ComposeViewTargetLocator",
                    null
                )
            ) add(ComposeViewTargetLocator(logger))
            add(ViewElementExtractor())
        }
    }
}
